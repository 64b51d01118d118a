package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import types.DeviceType;

public final class CommonProtos$DeviceInfo extends z_2 {
  CommonProtos$DeviceInfo() { super("ssisss"); }

  public static x_2 z() { return new x_2(def(CommonProtos$DeviceInfo.class)); }
  public static void t(CommonProtos$DeviceInfo m, String model) { m.set(1, model); }
  public static void u(CommonProtos$DeviceInfo m, String platform) { m.set(2, platform); }
  public static void v(CommonProtos$DeviceInfo m, DeviceType type) { m.set(3, type.getNumber()); }
  public static void w(CommonProtos$DeviceInfo m, String carrier) { m.set(4, carrier); }
  public static void x(CommonProtos$DeviceInfo m, String vendorId) { m.set(5, vendorId); }
  public static void y(CommonProtos$DeviceInfo m, String advertiserId) { m.set(6, advertiserId); }
}
