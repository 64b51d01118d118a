/*
 * Defines a device-info message whose static setters write model, platform, type, carrier, vendor
 * id and advertiser id under field numbers 1 to 6. newBuilder wraps def's result for this class.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import types.DeviceType;

public final class CommonProtos$DeviceInfo extends z_2 {
  CommonProtos$DeviceInfo() { super("ssisss"); }

  public static x_2 newBuilder() { return new x_2(def(CommonProtos$DeviceInfo.class)); }
  public static void setModel(CommonProtos$DeviceInfo m, String model) { m.set(1, model); }
  public static void setPlatform(CommonProtos$DeviceInfo m, String platform) { m.set(2, platform); }
  /**
   * The enum is stored as its getNumber value rather than as the object, so a null type throws
   * NullPointerException before anything is set.
   */
  public static void setType(CommonProtos$DeviceInfo m, DeviceType type) { m.set(3, type.getNumber()); }
  public static void setCarrier(CommonProtos$DeviceInfo m, String carrier) { m.set(4, carrier); }
  public static void setVendorId(CommonProtos$DeviceInfo m, String vendorId) { m.set(5, vendorId); }
  public static void setAdvertiserId(CommonProtos$DeviceInfo m, String advertiserId) { m.set(6, advertiserId); }
}
