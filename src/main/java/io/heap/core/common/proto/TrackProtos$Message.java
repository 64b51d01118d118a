/*
 * Defines the top-level track message. Its getters read the id, environment id, user id, time,
 * session and event. Its setters write the source library, a session-start or pageview Empty
 * marker, and nodes. newBuilder returns a MessageBuilder, and the overridden builder returns that
 * same type. parseFrom reads a message from bytes. MessageBatch holds lists of these messages.
 */
package io.heap.core.common.proto;

import S2.MessageBuilder;

import com.google.protobuf.Empty;
import com.google.protobuf.Timestamp;
import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.io.IOException;
import java.util.List;

public final class TrackProtos$Message extends z_2 {
  TrackProtos$Message() {
    super("ssssmmmmmmmvmmmr", Timestamp.class, CommonProtos$DeviceInfo.class, CommonProtos$ApplicationInfo.class,
        CommonProtos$LibraryInfo.class, CommonProtos$LibraryInfo.class, CommonProtos$SessionInfo.class,
        CommonProtos$PageviewInfo.class, CommonProtos$Value.class, Empty.class, Empty.class, TrackProtos$Event.class,
        TrackProtos$Node.class);
  }

  public static TrackProtos$Message getDefaultInstance() { return def(TrackProtos$Message.class); }
  public static TrackProtos$Message parseFrom(byte[] b) throws IOException { return parse(getDefaultInstance(), b); }
  public static MessageBuilder newBuilder() { return new MessageBuilder(); }
  @Override protected x_2 builder() { return newBuilder(); }
  public static void setSourceLibrary(TrackProtos$Message m, CommonProtos$LibraryInfo sourceLibrary) { m.set(9, sourceLibrary); }
  /**
   * setSessionStart and setPageview both pass the bounds 13 and 15 to one; that range also covers
   * field 15, which getEvent reads.
   */
  public static void setSessionStart(TrackProtos$Message m, Empty sessionStart) { m.one(13, sessionStart, 13, 15); }
  public static void setPageview(TrackProtos$Message m, Empty pageview) { m.one(14, pageview, 13, 15); }
  /**
   * Appends to list(16), so repeated calls add more nodes rather than replacing the earlier ones.
   */
  public static void addAllNodes(TrackProtos$Message m, List<TrackProtos$Node> nodes) { m.list(16).addAll(nodes); }
  public String getId() { return str(1); }
  public String getEnvId() { return str(2); }
  public String getUserId() { return str(3); }
  /**
   * The time and the session come back from msg with no presence check beside them.
   */
  public Timestamp getTime() { return msg(5); }
  public CommonProtos$SessionInfo getSession() { return msg(10); }
  public TrackProtos$Event getEvent() { return msg(15); }
}
