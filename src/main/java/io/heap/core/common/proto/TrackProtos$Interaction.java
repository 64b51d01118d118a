/*
 * Defines an interaction with a kind or a custom name, an ordered list of nodes, a callback name
 * and a map of Value properties.
 */
package io.heap.core.common.proto;

import S2.InteractionKind;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.util.List;
import java.util.Map;

public final class TrackProtos$Interaction extends z_2 {
  TrackProtos$Interaction() { super("isrsv", TrackProtos$Node.class, CommonProtos$Value.class); }

  public static x_2 newBuilder() { return new x_2(def(TrackProtos$Interaction.class)); }
  /**
   * kind and customName both pass the bounds 1 and 2 to one, while callbackName uses the plain
   * set. The kind is stored by getNumber, so a null kind throws.
   */
  public static void setKind(TrackProtos$Interaction m, InteractionKind kind) { m.one(1, kind.getNumber(), 1, 2); }
  public static void setCustomName(TrackProtos$Interaction m, String customName) { m.one(2, customName, 1, 2); }
  /**
   * Appends to list(3) with addAll, so a second call adds its nodes after the first batch instead
   * of replacing it.
   */
  public static void addAllNodes(TrackProtos$Interaction m, List<TrackProtos$Node> nodes) { m.list(3).addAll(nodes); }
  public static void setCallbackName(TrackProtos$Interaction m, String callbackName) { m.set(4, callbackName); }
  public static Map<String, CommonProtos$Value> getMutablePropertiesMap(TrackProtos$Interaction m) { return m.map(5); }
}
