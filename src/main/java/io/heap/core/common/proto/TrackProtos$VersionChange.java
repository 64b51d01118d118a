/*
 * Defines a version-change payload that pairs a previous ApplicationInfo at field 1 with a current
 * one at field 2. TrackProtos$Event carries it through setVersionChange.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

public final class TrackProtos$VersionChange extends z_2 {
  TrackProtos$VersionChange() { super("mm", CommonProtos$ApplicationInfo.class, CommonProtos$ApplicationInfo.class); }

  public static x_2 newBuilder() { return new x_2(def(TrackProtos$VersionChange.class)); }
  public static void setPrevious(TrackProtos$VersionChange m, CommonProtos$ApplicationInfo previous) { m.set(1, previous); }
  public static void setCurrent(TrackProtos$VersionChange m, CommonProtos$ApplicationInfo current) { m.set(2, current); }
}
