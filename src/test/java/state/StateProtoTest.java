package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import S2.EventBuilder;
import S2.MessageBuilder;
import builders.EnvironmentStateBuilder;
import com.google.protobuf.Empty;
import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.CommonProtos$Value;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$Node;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class StateProtoTest {
  @Test public void timestampRoundTrip() throws IOException {
    o0_2 b = Timestamp.newBuilder();
    // The instance is still the mutable one made by the builder constructor, so this copyOnWrite
    // copies nothing, and neither does the next one.
    b.copyOnWrite();
    Timestamp.setSeconds((Timestamp) b.instance, -62135596800L);
    b.copyOnWrite();
    Timestamp.setNanos((Timestamp) b.instance, 999999999);
    Timestamp ts = (Timestamp) b.build();
    // A large negative seconds value and the largest valid nanos value, 999,999,999, must both
    // come back unchanged.
    Timestamp back = Timestamp.parseFrom(ts.toByteArray());
    assertEquals(-62135596800L, back.getSeconds());
    assertEquals(999999999, back.getNanos());
    assertEquals(ts, back);
    // Empty input parses to the default message, with seconds 0.
    assertEquals(0, Timestamp.parseFrom(new byte[0]).getSeconds());
    // Malformed bytes must throw IOException instead of giving a partial message.
    assertThrows(IOException.class, () -> Timestamp.parseFrom(new byte[] {8, (byte) 0x80}));
    assertThrows(IOException.class, () -> Timestamp.parseFrom(new byte[] {18, 5, 1}));
    // unknown fields of each wire type are skipped
    assertEquals(7, Timestamp.parseFrom(new byte[] {16, 7, 24, 1, 33, 0, 0, 0, 0, 0, 0, 0, 0, 45, 0, 0, 0, 0, 50, 1, 65}).getNanos());
  }

  @Test public void nestedMessagesRoundTrip() throws IOException {
    EnvironmentStateBuilder eb = (EnvironmentStateBuilder) EnvironmentStateProtos$EnvironmentState.getDefaultInstance().toBuilder();
    eb.copyOnWrite();
    EnvironmentStateProtos$EnvironmentState.setEnvId((EnvironmentStateProtos$EnvironmentState) eb.instance, "env");
    // A non-ASCII value checks that map strings keep their characters across the round trip.
    EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) eb.instance).put("k", "v\u00e9");
    x_2 sb = CommonProtos$SessionInfo.newBuilder();
    sb.copyOnWrite();
    CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) sb.instance, "s1");
    EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState) eb.instance, (CommonProtos$SessionInfo) sb.build());
    EnvironmentStateProtos$EnvironmentState env = (EnvironmentStateProtos$EnvironmentState) eb.build();
    EnvironmentStateProtos$EnvironmentState back = EnvironmentStateProtos$EnvironmentState.parseFrom(env.toByteArray());
    assertEquals(env, back);
    assertEquals("s1", back.getActiveSession().getId());
    assertEquals(Collections.singletonMap("k", "v\u00e9"), back.getPropertiesMap());
    // Field presence survives parsing: lastObservedVersion was never set, so it stays unset.
    assertFalse(back.hasLastObservedVersion());
    eb.copyOnWrite();
    EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) eb.instance).clear();
    // Because build() made the instance immutable, copyOnWrite copied it, so clearing the
    // builder's map leaves the built env unchanged.
    assertEquals("v\u00e9", env.getPropertiesMap().get("k"));

    // MessageBuilder has its own setters, which are mixed here with the static setters on
    // mb.instance.
    MessageBuilder mb = TrackProtos$Message.newBuilder();
    mb.setEnvId("env");
    x_2 vb = CommonProtos$Value.newBuilder();
    vb.copyOnWrite();
    CommonProtos$Value.setString((CommonProtos$Value) vb.instance, "1");
    mb.putAllProperties(Map.of("a", (CommonProtos$Value) vb.build()));
    mb.copyOnWrite();
    TrackProtos$Message.setPageview((TrackProtos$Message) mb.instance, Empty.getDefaultInstance());
    x_2 ev = TrackProtos$Event.newBuilder();
    ev.copyOnWrite();
    TrackProtos$Event.setAppState((TrackProtos$Event) ev.instance, EventBuilder.FOREGROUND);
    mb.setEvent((TrackProtos$Event) ev.build());
    mb.copyOnWrite();
    // The repeated field gets one default Node, so the round trip covers a repeated submessage.
    TrackProtos$Message.addAllNodes((TrackProtos$Message) mb.instance, Collections.singletonList((TrackProtos$Node) TrackProtos$Node.newBuilder().build()));
    TrackProtos$Message m = (TrackProtos$Message) mb.build();
    TrackProtos$Message parsed = TrackProtos$Message.parseFrom(m.toByteArray());
    assertEquals(m, parsed);
    assertEquals("env", parsed.getEnvId());
    // The parsed message must differ from the default instance, which shows the set fields were
    // written out.
    assertNotEquals(TrackProtos$Message.getDefaultInstance(), parsed);
    // the event replaced the pageview marker of the same oneof
    mb.copyOnWrite();
    TrackProtos$Message.setPageview((TrackProtos$Message) mb.instance, Empty.getDefaultInstance());
    // Setting the pageview marker again clears the event from the shared oneof, so getEvent
    // returns a default Event.
    assertTrue(((TrackProtos$Message) mb.build()).getEvent().equals(TrackProtos$Event.newBuilder().build()));
  }
}
