/*
 * Checks, under Robolectric, what DeviceInfoCollector reports for the app, the library and the
 * device, how ProtoConverters cleans, truncates and converts values, that RandomIdGenerator ids
 * fit in 53 bits, and how the advertiser and vendor id fetchers behave with the providers declared
 * in this class. Advertiser gives one advertiser provider; VendorA and its subclass VendorB give
 * two vendor providers. The last test expects that pair to clear the vendor id. It also expects a
 * scope whose class loader shows no provider to clear the advertiser id.
 */
package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;
import app.device.AdvertiserIdFetcher;
import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;
import app.device.RandomIdGenerator;
import app.device.VendorIdFetcher;
import com.google.protobuf.Timestamp;
import io.heap.core.identifier.AdvertiserIdRetriever;
import io.heap.core.identifier.VendorIdRetriever;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlinx.coroutines.CoroutineScope;
import logging.SdkLog;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
  /**
   * The Robolectric application, whose package name app.analytics appears in the expected strings
   * below.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void applicationLibraryAndDeviceInfo() {
    DeviceInfoCollector c = new DeviceInfoCollector(app);
    // With no versionName set on the package, field 3 of the application info reads "unknown".
    assertEquals("CommonProtos$ApplicationInfo{ 1: Analytics 2: app.analytics 3: unknown }", c.getApplicationInfo().toString());
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("app.analytics").versionName = "2.1";
    // A fresh collector reads the new versionName. The regex strips everything up to "3: " and the
    // closing " }", so "... 3: 2.1 }" leaves "2.1".
    assertEquals("2.1", new DeviceInfoCollector(app).getApplicationInfo().toString().replaceAll(".*3: | }", ""));
    assertEquals("CommonProtos$LibraryInfo{ 1: android_core 2: 0.8.1 3: Android " + Build.VERSION.RELEASE + " }",
        c.getLibraryInfo().toString());
    shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Carrier");
    c.advertiserId = "ad";
    c.vendorId = "ven";
    // Fields 4, 5 and 6 carry the SIM operator name, the vendor id and the advertiser id, in that
    // order. Field 3 is 1 under the default qualifiers.
    assertEquals("CommonProtos$DeviceInfo{ 1: " + Build.MODEL + " 2: Android " + Build.VERSION.RELEASE + " 3: 1 4: Carrier 5: ven 6: ad }",
        c.getDeviceInfo().toString());
  }

  @Test @Config(qualifiers = "sw600dp")
  public void tabletFormFactor() {
    // The regex keeps only "3: <digit>". With the sw600dp qualifier the form-factor field becomes
    // 2 instead of the 1 seen in the default test.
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
    // Only n, b, the 512-character key and long survive, in insertion order. The test expects
    // these to be dropped: a plain Object value, a null value, a 513-character key, a blank key
    // and a blank value. Numbers and booleans come out as strings.
    LinkedHashMap<?, ?> out = ProtoConverters.sanitizeAttributes(in);
    assertEquals(Arrays.asList("n", "b", "k".repeat(512), "long"), Arrays.asList(out.keySet().toArray()));
    assertEquals("3", out.get("n"));
    assertEquals("true", out.get("b"));
    // The input is 1023 a's plus one emoji, stored as a two-unit surrogate pair, for 1025 units in
    // all. The result keeps the 1023 a's and neither half of the pair.
    assertEquals("a".repeat(1023), out.get("long"));
    assertEquals(new Pair("ab", true), ProtoConverters.truncateToLength("abc", 2));
    // The Boolean reports whether anything was cut: "abc" at length 2 gives ("ab", true), while
    // input already at the limit gives ("ab", false).
    assertEquals(new Pair("ab", false), ProtoConverters.truncateToLength("ab", 2));
    Timestamp ts = ProtoConverters.millisToTimestamp(Timestamp.newBuilder(), 1500);
    assertEquals(1, ts.getSeconds());
    // 1500 ms splits into 1 whole second and 500 ms, which is 500,000,000 ns.
    assertEquals(500000000, ts.getNanos());
  }

  @Test public void randomIdsStayWithin53Bits() {
    for (int i = 0; i < 1000; i++) {
      long id = Long.parseLong(RandomIdGenerator.generateId());
      // Each of the 1000 samples must parse as a decimal long from 0 to 2^53 - 1 =
      // 9,007,199,254,740,991.
      assertTrue(id >= 0 && id <= (1L << 53) - 1);
    }
  }

  public static final class Advertiser implements AdvertiserIdRetriever {
    /**
     * Returns "ad-" plus the package name, so the fetcher under test is expected to store
     * "ad-app.analytics".
     */
    @Override public String getAdvertiserId(Context context) { return "ad-" + context.getPackageName(); }
  }

  public static class VendorA implements VendorIdRetriever {
    @Override public String getVendorId(Context context) { return "vendor"; }
  }

  /**
   * VendorB inherits getVendorId, so two vendor providers are visible at once.
   */
  public static final class VendorB extends VendorA {
  }

  @Test public void idProvidersFromTheClassPath() {
    DeviceInfoCollector c = new DeviceInfoCollector(app);
    c.vendorId = "old";
    // The level is 6 while the fetchers run and is set back to 4 afterwards. The log line checked
    // below comes from that window.
    SdkLog.level = 6;
    // K3.x_2.j runs the fetcher as a suspend block under runBlocking. A null collector argument is
    // passed as is.
    K3.x_2.j(new AdvertiserIdFetcher(c, null));
    K3.x_2.j(new VendorIdFetcher(c, null));
    SdkLog.level = 4;
    assertEquals("ad-app.analytics", c.advertiserId);
    // The earlier "old" value is cleared rather than replaced with "vendor". The log assertion
    // shows both vendor classes were found.
    assertNull(c.vendorId);
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("found: state.DeviceInfoTest$VendorA, state.DeviceInfoTest$VendorB")));
    // a scope whose class loader sees no provider
    ClassLoader none = new ClassLoader(getClass().getClassLoader()) {
      // Every resource lookup through this loader yields nothing.
      @Override public Enumeration<URL> getResources(String name) { return Collections.emptyEnumeration(); }
    };
    // The fetcher is invoked directly, with a proxy scope defined by that loader whose every
    // method returns null, and with a null continuation. The advertiser id set by the earlier run
    // then goes back to null.
    new AdvertiserIdFetcher(c, null).invoke(Proxy.newProxyInstance(none, new Class<?>[] {CoroutineScope.class}, (p, m, a) -> null), null);
    assertNull(c.advertiserId);
  }
}
