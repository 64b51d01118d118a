package io.heap.core.common.proto;

import com.google.protobuf.x_2;

public final class a_2 extends x_2 {
  public a_2() { super(CommonProtos$PageviewInfo.getDefaultInstance()); }
}
