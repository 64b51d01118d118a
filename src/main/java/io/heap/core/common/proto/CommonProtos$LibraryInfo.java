package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class CommonProtos$LibraryInfo extends z_2 {
  CommonProtos$LibraryInfo() { super("sss"); }

  public static x_2 A() { return new x_2(def(CommonProtos$LibraryInfo.class)); }
  public static void v(CommonProtos$LibraryInfo m, String name) { m.set(1, name); }
  public static void w(CommonProtos$LibraryInfo m, String version) { m.set(2, version); }
  public static void t(CommonProtos$LibraryInfo m, String platform) { m.set(3, platform); }
  public String y() { return str(1); }
  public String z() { return str(3); }
}
