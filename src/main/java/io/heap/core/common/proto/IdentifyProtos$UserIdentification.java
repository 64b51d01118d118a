/*
 * Defines a user-identification message with an environment id, user id, identity, time and
 * library info under field numbers 1 to 5. It is filled by static setters and rebuilt from bytes
 * by parseFrom. It carries the same environment and user ids as the environment state and user
 * properties, alongside the identity string.
 */
package io.heap.core.common.proto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.io.IOException;

public final class IdentifyProtos$UserIdentification extends z_2 {
  IdentifyProtos$UserIdentification() { super("sssmm", Timestamp.class, CommonProtos$LibraryInfo.class); }

  public static IdentifyProtos$UserIdentification parseFrom(byte[] b) throws IOException { return parse(def(IdentifyProtos$UserIdentification.class), b); }
  public static x_2 newBuilder() { return new x_2(def(IdentifyProtos$UserIdentification.class)); }
  public static void setEnvId(IdentifyProtos$UserIdentification m, String envId) { m.set(1, envId); }
  public static void setUserId(IdentifyProtos$UserIdentification m, String userId) { m.set(2, userId); }
  public static void setIdentity(IdentifyProtos$UserIdentification m, String identity) { m.set(3, identity); }
  /**
   * The time is a protobuf Timestamp message, not a Date or a long.
   */
  public static void setTime(IdentifyProtos$UserIdentification m, Timestamp time) { m.set(4, time); }
  /**
   * The library is a LibraryInfo message; only its name and platform can be read back through
   * getters.
   */
  public static void setLibrary(IdentifyProtos$UserIdentification m, CommonProtos$LibraryInfo library) { m.set(5, library); }
  // This setter takes no value: the constant it sets is named nowhere in the code
  public static void w(IdentifyProtos$UserIdentification m) { }
}
