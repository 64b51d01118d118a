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
    o0_2 b = Timestamp.y();
    b.d();
    Timestamp.t((Timestamp) b.h, -62135596800L);
    b.d();
    Timestamp.u((Timestamp) b.h, 999999999);
    Timestamp ts = (Timestamp) b.b();
    Timestamp back = Timestamp.parseFrom(ts.e());
    assertEquals(-62135596800L, back.x());
    assertEquals(999999999, back.w());
    assertEquals(ts, back);
    assertEquals(0, Timestamp.parseFrom(new byte[0]).x());
    assertThrows(IOException.class, () -> Timestamp.parseFrom(new byte[] {8, (byte) 0x80}));
    assertThrows(IOException.class, () -> Timestamp.parseFrom(new byte[] {18, 5, 1}));
    // unknown fields of each wire type are skipped
    assertEquals(7, Timestamp.parseFrom(new byte[] {16, 7, 24, 1, 33, 0, 0, 0, 0, 0, 0, 0, 0, 45, 0, 0, 0, 0, 50, 1, 65}).w());
  }

  @Test public void nestedMessagesRoundTrip() throws IOException {
    EnvironmentStateBuilder eb = (EnvironmentStateBuilder) EnvironmentStateProtos$EnvironmentState.getDefaultInstance().s();
    eb.d();
    EnvironmentStateProtos$EnvironmentState.t((EnvironmentStateProtos$EnvironmentState) eb.h, "env");
    EnvironmentStateProtos$EnvironmentState.u((EnvironmentStateProtos$EnvironmentState) eb.h).put("k", "v\u00e9");
    x_2 sb = CommonProtos$SessionInfo.x();
    sb.d();
    CommonProtos$SessionInfo.t((CommonProtos$SessionInfo) sb.h, "s1");
    EnvironmentStateProtos$EnvironmentState.v((EnvironmentStateProtos$EnvironmentState) eb.h, (CommonProtos$SessionInfo) sb.b());
    EnvironmentStateProtos$EnvironmentState env = (EnvironmentStateProtos$EnvironmentState) eb.b();
    EnvironmentStateProtos$EnvironmentState back = EnvironmentStateProtos$EnvironmentState.parseFrom(env.e());
    assertEquals(env, back);
    assertEquals("s1", back.C().w());
    assertEquals(Collections.singletonMap("k", "v\u00e9"), back.I());
    assertFalse(back.hasLastObservedVersion());
    eb.d();
    EnvironmentStateProtos$EnvironmentState.u((EnvironmentStateProtos$EnvironmentState) eb.h).clear();
    assertEquals("v\u00e9", env.I().get("k"));

    MessageBuilder mb = TrackProtos$Message.Q();
    mb.setEnvId("env");
    x_2 vb = CommonProtos$Value.v();
    vb.d();
    CommonProtos$Value.t((CommonProtos$Value) vb.h, "1");
    mb.putAllProperties(Map.of("a", (CommonProtos$Value) vb.b()));
    mb.d();
    TrackProtos$Message.G((TrackProtos$Message) mb.h, Empty.t());
    x_2 ev = TrackProtos$Event.y();
    ev.d();
    TrackProtos$Event.w((TrackProtos$Event) ev.h, EventBuilder.FOREGROUND);
    mb.setEvent((TrackProtos$Event) ev.b());
    mb.d();
    TrackProtos$Message.J((TrackProtos$Message) mb.h, Collections.singletonList((TrackProtos$Node) TrackProtos$Node.v().b()));
    TrackProtos$Message m = (TrackProtos$Message) mb.b();
    TrackProtos$Message parsed = TrackProtos$Message.parseFrom(m.e());
    assertEquals(m, parsed);
    assertEquals("env", parsed.K());
    assertNotEquals(TrackProtos$Message.getDefaultInstance(), parsed);
    // the event replaced the pageview marker of the same oneof
    mb.d();
    TrackProtos$Message.G((TrackProtos$Message) mb.h, Empty.t());
    assertTrue(((TrackProtos$Message) mb.b()).L().equals(TrackProtos$Event.y().b()));
  }
}
