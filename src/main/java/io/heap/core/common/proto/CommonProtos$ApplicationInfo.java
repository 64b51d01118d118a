/*
 * Defines an application-info message whose static setters pass label, package name and version to
 * the inherited set under field numbers 1 to 3. newBuilder wraps def's result for this class in an
 * x_2.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class CommonProtos$ApplicationInfo extends z_2 {
  CommonProtos$ApplicationInfo() { super("sss"); }

  public static x_2 newBuilder() { return new x_2(def(CommonProtos$ApplicationInfo.class)); }
  public static void setLabel(CommonProtos$ApplicationInfo m, String label) { m.set(1, label); }
  public static void setPackageName(CommonProtos$ApplicationInfo m, String packageName) { m.set(2, packageName); }
  public static void setVersion(CommonProtos$ApplicationInfo m, String version) { m.set(3, version); }
}
