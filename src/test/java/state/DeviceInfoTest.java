package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;
import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;
import com.google.protobuf.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import n3.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void applicationLibraryAndDeviceInfo() {
    DeviceInfoCollector c = new DeviceInfoCollector(app);
    assertEquals("CommonProtos$ApplicationInfo{ 1: Analytics 2: app.analytics 3: unknown }", c.getApplicationInfo().toString());
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("app.analytics").versionName = "2.1";
    assertEquals("2.1", new DeviceInfoCollector(app).getApplicationInfo().toString().replaceAll(".*3: | }", ""));
    assertEquals("CommonProtos$LibraryInfo{ 1: android_core 2: 0.8.1 3: Android " + Build.VERSION.RELEASE + " }",
        c.getLibraryInfo().toString());
    shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
    c.advertiserId = "ad";
    c.vendorId = "ven";
    assertEquals("CommonProtos$DeviceInfo{ 1: " + Build.MODEL + " 2: Android " + Build.VERSION.RELEASE + " 3: 1 4: Carrier 5: ven 6: ad }",
        c.getDeviceInfo().toString());
  }

  @Test @Config(qualifiers = "sw600dp")
  public void tabletFormFactor() {
    assertEquals("3: 2", new DeviceInfoCollector(app).getDeviceInfo().toString().replaceAll(".*(3: \\d).*", "$1"));
  }

  @Test public void sanitizingTruncationAndTimestamps() {
    Map<Object, Object> in = new LinkedHashMap<>();
    in.put("n", 3);
    in.put("b", true);
    in.put("obj", new Object());
    in.put("nul", null);
    in.put("k".repeat(513), "v");
    in.put("k".repeat(512), "v");
    in.put(" ", "v");
    in.put("blank", " ");
    in.put("long", "a".repeat(1023) + "\uD83D\uDE00");
    LinkedHashMap<?, ?> out = ProtoConverters.sanitizeAttributes(in);
    assertEquals(Arrays.asList("n", "b", "k".repeat(512), "long"), Arrays.asList(out.keySet().toArray()));
    assertEquals("3", out.get("n"));
    assertEquals("true", out.get("b"));
    assertEquals("a".repeat(1023), out.get("long"));
    assertEquals(new d_2("ab", true), ProtoConverters.truncateToLength("abc", 2));
    assertEquals(new d_2("ab", false), ProtoConverters.truncateToLength("ab", 2));
    Timestamp ts = ProtoConverters.millisToTimestamp(Timestamp.y(), 1500);
    assertEquals(1, ts.x());
    assertEquals(500000000, ts.w());
  }

  @Test public void randomIdsStayWithin53Bits() {
    for (int i = 0; i < 1000; i++) {
      long id = Long.parseLong(RandomIdGenerator.generateId());
      assertTrue(id >= 0 && id <= (1L << 53) - 1);
    }
  }
}
