/*
 * A builder seeded with PageviewInfo's default instance; PageviewInfo.newBuilder and builder both
 * return this type.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;

public final class PageviewInfoBuilder extends x_2 {
  public PageviewInfoBuilder() { super(CommonProtos$PageviewInfo.getDefaultInstance()); }
}
