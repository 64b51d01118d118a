package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.io.IOException;
import java.util.Map;

public final class UserPropertiesProtos$UserProperties extends z_2 {
  UserPropertiesProtos$UserProperties() {
    super("ssvmmm", CommonProtos$Value.class, CommonProtos$DeviceInfo.class, CommonProtos$ApplicationInfo.class, CommonProtos$LibraryInfo.class);
  }

  public static UserPropertiesProtos$UserProperties parseFrom(byte[] b) throws IOException { return parse(def(UserPropertiesProtos$UserProperties.class), b); }
  public static x_2 z() { return new x_2(def(UserPropertiesProtos$UserProperties.class)); }
  public static void t(UserPropertiesProtos$UserProperties m, String envId) { m.set(1, envId); }
  public static void w(UserPropertiesProtos$UserProperties m, String userId) { m.set(2, userId); }
  public static Map<String, CommonProtos$Value> x(UserPropertiesProtos$UserProperties m) { return m.map(3); }
  public static void y(UserPropertiesProtos$UserProperties m, CommonProtos$DeviceInfo device) { m.set(4, device); }
  public static void u(UserPropertiesProtos$UserProperties m, CommonProtos$ApplicationInfo application) { m.set(5, application); }
  public static void v(UserPropertiesProtos$UserProperties m, CommonProtos$LibraryInfo library) { m.set(6, library); }
}
