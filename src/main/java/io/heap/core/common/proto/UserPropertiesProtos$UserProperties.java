/*
 * Defines a user-properties message with an environment id, a user id, a map of Value properties,
 * and device, application and library info under field numbers 1 to 6. Static setters build an
 * instance, and parseFrom rebuilds a whole message from bytes. This class declares no getters.
 */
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
  public static x_2 newBuilder() { return new x_2(def(UserPropertiesProtos$UserProperties.class)); }
  public static void setEnvId(UserPropertiesProtos$UserProperties m, String envId) { m.set(1, envId); }
  public static void setUserId(UserPropertiesProtos$UserProperties m, String userId) { m.set(2, userId); }
  /**
   * No setter replaces the properties; entries are put into the map that map(3) returns.
   */
  public static Map<String, CommonProtos$Value> getMutablePropertiesMap(UserPropertiesProtos$UserProperties m) { return m.map(3); }
  /**
   * Device, application and library reuse the same CommonProtos messages that TrackProtos$Message
   * is constructed with.
   */
  public static void setDevice(UserPropertiesProtos$UserProperties m, CommonProtos$DeviceInfo device) { m.set(4, device); }
  public static void setApplication(UserPropertiesProtos$UserProperties m, CommonProtos$ApplicationInfo application) { m.set(5, application); }
  public static void setLibrary(UserPropertiesProtos$UserProperties m, CommonProtos$LibraryInfo library) { m.set(6, library); }
}
