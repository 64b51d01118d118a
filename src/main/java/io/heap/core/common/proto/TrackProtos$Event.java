/*
 * Defines a track event with custom, interaction and version-change payloads at fields 1 to 3 and
 * an app-state number at field 4. The three payload setters call one, while the app state goes
 * through the plain set.
 */
package io.heap.core.common.proto;

import S2.EventBuilder;

import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.util.Map;

public final class TrackProtos$Event extends z_2 {
  TrackProtos$Event() { super("mmmi", Custom.class, TrackProtos$Interaction.class, TrackProtos$VersionChange.class); }

  public static x_2 newBuilder() { return new x_2(def(TrackProtos$Event.class)); }
  /**
   * All three payload setters pass their own field number together with the same bounds 1 and 3,
   * so their numbers lie within the range those bounds span.
   */
  public static void setCustom(TrackProtos$Event m, Custom custom) { m.one(1, custom, 1, 3); }
  public static void setInteraction(TrackProtos$Event m, TrackProtos$Interaction interaction) { m.one(2, interaction, 1, 3); }
  public static void setVersionChange(TrackProtos$Event m, TrackProtos$VersionChange change) { m.one(3, change, 1, 3); }
  /**
   * The app state is stored as its getNumber value, so a null EventBuilder throws
   * NullPointerException.
   */
  public static void setAppState(TrackProtos$Event m, EventBuilder appState) { m.set(4, appState.getNumber()); }

  /**
   * Nested custom event: a name at field 1, and properties added into the Value map that map(2)
   * returns.
   */
  public static final class Custom extends z_2 {
    Custom() { super("sv", CommonProtos$Value.class); }

    public static x_2 newBuilder() { return new x_2(def(Custom.class)); }
    public static void setName(Custom m, String name) { m.set(1, name); }
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(Custom m) { return m.map(2); }
  }
}
