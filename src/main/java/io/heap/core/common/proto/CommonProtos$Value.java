/*
 * Defines a value message holding one string at field 1. It is the value type of every property
 * and attribute map in these messages.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class CommonProtos$Value extends z_2 {
  CommonProtos$Value() { super("s"); }

  public static x_2 newBuilder() { return new x_2(def(CommonProtos$Value.class)); }
  public static void setString(CommonProtos$Value m, String v) { m.set(1, v); }
}
