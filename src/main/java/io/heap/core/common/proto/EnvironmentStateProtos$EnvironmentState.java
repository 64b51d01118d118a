/*
 * Defines the environment state: environment id, user id, an optional identity, string properties,
 * the active session, an expiry, the last observed application version and an active unattributed
 * pageview, under field numbers 1 to 8. Static setters write these fields, and instance getters
 * read them back using the same numbers. parseFrom rebuilds a state from bytes, starting from
 * getDefaultInstance. The overridden builder hands out an EnvironmentStateBuilder.
 * SessionHolder.EMPTY and reset both use the default instance as the not-recording environment.
 */
package io.heap.core.common.proto;

import builders.EnvironmentStateBuilder;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.io.IOException;
import java.util.Map;

public final class EnvironmentStateProtos$EnvironmentState extends z_2 {
  EnvironmentStateProtos$EnvironmentState() {
    super("ssstmlmm", CommonProtos$SessionInfo.class, CommonProtos$ApplicationInfo.class, CommonProtos$PageviewInfo.class);
  }

  public static EnvironmentStateProtos$EnvironmentState getDefaultInstance() { return def(EnvironmentStateProtos$EnvironmentState.class); }
  public static EnvironmentStateProtos$EnvironmentState parseFrom(byte[] b) throws IOException { return parse(getDefaultInstance(), b); }
  @Override protected x_2 builder() { return new EnvironmentStateBuilder(); }
  public static void setEnvId(EnvironmentStateProtos$EnvironmentState m, String envId) { m.set(1, envId); }
  public static void setUserId(EnvironmentStateProtos$EnvironmentState m, String userId) { m.set(2, userId); }
  public static void setIdentity(EnvironmentStateProtos$EnvironmentState m, String identity) { m.set(3, identity); }
  /**
   * Clears the identity by passing null for field 3, the same field that setIdentity writes,
   * rather than an empty string.
   */
  public static void clearIdentity(EnvironmentStateProtos$EnvironmentState m) { m.set(3, null); }
  public static Map<String, String> getMutablePropertiesMap(EnvironmentStateProtos$EnvironmentState m) { return m.map(4); }
  public static void setActiveSession(EnvironmentStateProtos$EnvironmentState m, CommonProtos$SessionInfo session) { m.set(5, session); }
  public static void setExpiresAt(EnvironmentStateProtos$EnvironmentState m, long expiresAt) { m.set(6, expiresAt); }
  public static void setLastObservedVersion(EnvironmentStateProtos$EnvironmentState m, CommonProtos$ApplicationInfo version) { m.set(7, version); }
  public static void setActiveUnattributedPageview(EnvironmentStateProtos$EnvironmentState m, CommonProtos$PageviewInfo pageview) { m.set(8, pageview); }
  public String getEnvId() { return str(1); }
  public String getUserId() { return str(2); }
  public String getIdentity() { return str(3); }
  /**
   * Presence is judged by whether str(3) is empty, not by a has check, so an identity set to an
   * empty string counts as absent.
   */
  public boolean hasIdentity() { return !str(3).isEmpty(); }
  /**
   * Reads go through mapView(4), while getMutablePropertiesMap writes through map(4); both address
   * field 4.
   */
  public Map<String, String> getPropertiesMap() { return mapView(4); }
  public CommonProtos$SessionInfo getActiveSession() { return msg(5); }
  public long getExpiresAt() { return i64(6); }
  /**
   * has(7) is the only presence test on a message field in this class; the session and pageview
   * getters have no matching check.
   */
  public boolean hasLastObservedVersion() { return has(7); }
  public CommonProtos$ApplicationInfo getLastObservedVersion() { return msg(7); }
  public CommonProtos$PageviewInfo getActiveUnattributedPageview() { return msg(8); }
}
