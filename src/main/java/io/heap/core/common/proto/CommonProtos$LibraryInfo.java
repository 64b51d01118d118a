/*
 * Defines a library-info message with setters for name, version and platform under field numbers 1
 * to 3. Getters exist here only for name and platform, and they read through str with the same
 * numbers the setters use.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class CommonProtos$LibraryInfo extends z_2 {
  CommonProtos$LibraryInfo() { super("sss"); }

  public static x_2 newBuilder() { return new x_2(def(CommonProtos$LibraryInfo.class)); }
  public static void setName(CommonProtos$LibraryInfo m, String name) { m.set(1, name); }
  public static void setVersion(CommonProtos$LibraryInfo m, String version) { m.set(2, version); }
  public static void setPlatform(CommonProtos$LibraryInfo m, String platform) { m.set(3, platform); }
  public String getName() { return str(1); }
  public String getPlatform() { return str(3); }
}
