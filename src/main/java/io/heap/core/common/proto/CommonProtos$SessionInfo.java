/*
 * Defines a session message with an id at field 1 and a protobuf Timestamp start at field 2. getId
 * reads field 1 back; the start has no getter here.
 */
package io.heap.core.common.proto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class CommonProtos$SessionInfo extends z_2 {
  CommonProtos$SessionInfo() { super("sm", Timestamp.class); }

  public static x_2 newBuilder() { return new x_2(def(CommonProtos$SessionInfo.class)); }
  public static void setId(CommonProtos$SessionInfo m, String id) { m.set(1, id); }
  public static void setStart(CommonProtos$SessionInfo m, Timestamp start) { m.set(2, start); }
  public String getId() { return str(1); }
}
