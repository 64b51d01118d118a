package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import java.io.IOException;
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
  }
}
