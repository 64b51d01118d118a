/*
 * Defines a batch of track messages kept at field 1. addAllMessages fills it, getMessagesList
 * reads it, and parseFrom rebuilds a whole batch from bytes.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.io.IOException;
import java.util.List;

public final class TrackProtos$MessageBatch extends z_2 {
  TrackProtos$MessageBatch() { super("r", TrackProtos$Message.class); }

  public static TrackProtos$MessageBatch parseFrom(byte[] b) throws IOException { return parse(def(TrackProtos$MessageBatch.class), b); }
  public static x_2 newBuilder() { return new x_2(def(TrackProtos$MessageBatch.class)); }
  public static void addAllMessages(TrackProtos$MessageBatch m, List<TrackProtos$Message> messages) { m.list(1).addAll(messages); }
  // This setter takes no value: the constant it sets is named nowhere in the code
  public static void u(TrackProtos$MessageBatch m) { }
  /**
   * The list is an unmodifiable view, so changes must go through addAllMessages; messages added
   * later still show through a view obtained earlier.
   */
  public List<TrackProtos$Message> getMessagesList() { return java.util.Collections.unmodifiableList(list(1)); }
}
