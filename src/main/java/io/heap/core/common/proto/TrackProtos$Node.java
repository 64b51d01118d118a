/*
 * Defines a node with a name at field 1, an id at field 2 and a map of Value attributes at field
 * 3. Interaction and Message both take lists of nodes through addAllNodes.
 */
package io.heap.core.common.proto;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.util.Map;

public final class TrackProtos$Node extends z_2 {
  TrackProtos$Node() { super("ssv", CommonProtos$Value.class); }

  public static x_2 newBuilder() { return new x_2(def(TrackProtos$Node.class)); }
  public static void setNodeName(TrackProtos$Node m, String nodeName) { m.set(1, nodeName); }
  public static void setId(TrackProtos$Node m, String id) { m.set(2, id); }
  public static Map<String, CommonProtos$Value> getMutableAttributesMap(TrackProtos$Node m) { return m.map(3); }
}
