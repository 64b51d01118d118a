/*
 * Static helpers sit beside a small abstract contract of lifecycle hooks and a UTF-8 codec. Most
 * helpers turn a Gson JsonObject into one event model object: required members are read with
 * get(...).getAsX() and fail when absent, optional ones become null, and each JSON parser rethrows
 * IllegalStateException, NumberFormatException and NullPointerException as JsonParseException
 * naming its type. Parsers nest, as parsePerformance, parseTelemetryEvent and parseTelemetry call
 * others. The rest are independent utilities, from byte-range checks and progression ends to
 * consent strings, plugin registration, tooltips, map sanitizing and continuation caching, whose
 * only state lives in objects passed in or in j.r0_2's static fields.
 */
package app.session.parse;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import consent.TrackingConsent;

import enums.EnumHelper;

import format.FormatVersion;

import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import rum.ActionRef;
import model.SessionRef;
import rum.Telemetry;
import rum.TelemetryDevice;
import rum.TelemetryError;
import model.OsInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class RumParsers {
   public abstract void onStart();

   public abstract void onStop();

   /**
    * A no-op by default, so subclasses without resettable state need not override it.
    */
   public void reset() {
   }

   /**
    * Subclasses report false unless they override this.
    */
   public boolean isRecording() {
      return false;
   }

   public abstract int encodeUtf8(String in, byte[] out, int offset, int length);

   public abstract String decodeUtf8(byte[] bytes, int index, int size) throws androidx.datastore.preferences.protobuf.A_2;

   /**
    * Compares byteCount bytes pairwise, starting at a[offsetA] and b[offsetB], and stops at the
    * first difference. No bounds are checked beforehand, so a range running past either array ends
    * in ArrayIndexOutOfBoundsException; a byteCount of zero or less returns true without reading
    * anything.
    */
   public static final boolean rangesEqual(int offsetA, int offsetB, int byteCount, byte[] a, byte[] b) {
      Intrinsics.checkNotNullParameter(a, "a");
      Intrinsics.checkNotNullParameter(b, "b");

      for(int i = 0; i < byteCount; ++i) {
         if (a[i + offsetA] != b[i + offsetB]) {
            return false;
         }
      }

      return true;
   }

   public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
      // OR-ing offset and byteCount gives a negative number when either one is negative, because
      // the sign bit survives. Testing size - offset < byteCount instead of offset + byteCount >
      // size avoids overflow once offset is known not to exceed size. For size 10, offset 4 and
      // byteCount 7, 6 < 7 holds, so it throws; with byteCount 6 it passes.
      if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
         throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
      }
   }

   /**
    * Orders null before any non-null value. Identical references, including two nulls, compare
    * equal without calling compareTo. A null with "x" gives -1, and "x" with null gives 1.
    */
   public static int compareNullable(Comparable a, Comparable b) {
      if (a == b) {
         return 0;
      } else if (a == null) {
         return -1;
      } else {
         return b == null ? 1 : a.compareTo(b);
      }
   }

   /**
    * Accepts only format_version 2. A missing key, a non-numeric value or any other number is
    * rethrown as JsonParseException with the exception as its cause.
    */
   public static FormatVersion parseFormatVersion(JsonObject json) {
      try {
         if (json.get("format_version").getAsLong() != 2L) {
            throw new IllegalStateException("Check failed.");
         }

         // The result is built from a fixed argument, not from the JSON, so every accepted input
         // yields a FormatVersion constructed the same way.
         return new FormatVersion(17);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      }
   }

   /**
    * Reads format_version first, so a missing key fails before any nested member is touched. Every
    * other member is optional and becomes null when absent. Session and configuration go through
    * their own parsers, whose JsonParseException is not among the caught types and reaches the
    * caller with the inner type's message.
    */
   public static DdContext parseTelemetryEvent(JsonObject json) {
      try {
         long formatVersion = json.get("format_version").getAsLong();
         JsonElement sessionElement = json.get("session");
         DdSession session = sessionElement != null ? BaseRecord.parseDdSession(sessionElement.getAsJsonObject()) : null;
         JsonElement configurationElement = json.get("configuration");
         Configuration configuration = configurationElement != null ? parseConfiguration(configurationElement.getAsJsonObject()) : null;
         JsonElement browserSdkVersionElement = json.get("browser_sdk_version");
         String browserSdkVersion = browserSdkVersionElement != null ? browserSdkVersionElement.getAsString() : null;
         JsonElement spanIdElement = json.get("span_id");
         String spanId = spanIdElement != null ? spanIdElement.getAsString() : null;
         JsonElement traceIdElement = json.get("trace_id");
         String traceId = traceIdElement != null ? traceIdElement.getAsString() : null;
         JsonElement rulePsrElement = json.get("rule_psr");
         Number rulePsr = rulePsrElement != null ? rulePsrElement.getAsNumber() : null;
         JsonElement discardedElement = json.get("discarded");
         Boolean discarded = discardedElement != null ? Boolean.valueOf(discardedElement.getAsBoolean()) : null;
         // The version check runs only after all members are read, so a mistyped optional member
         // is reported before a wrong version. Any version other than 2 becomes
         // IllegalStateException and then JsonParseException.
         if (formatVersion != 2L) {
            throw new IllegalStateException("Check failed.");
         }

         return new DdContext(session, configuration, browserSdkVersion, spanId, traceId, rulePsr, discarded);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Dd", e);
      }
   }

   public static Download parseDownload(JsonObject json) {
      try {
         // Both duration and start are required. A missing key makes json.get return null, and the
         // NullPointerException from calling getAsLong on it is wrapped below.
         long duration = json.get("duration").getAsLong();
         long start = json.get("start").getAsLong();
         return new Download(duration, start);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Download", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Download", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Download", e);
      }
   }

   public static Redirect parseRedirect(JsonObject json) {
      try {
         // Same shape as parseDownload: duration and start are both required, and any other keys
         // are ignored.
         long duration = json.get("duration").getAsLong();
         long start = json.get("start").getAsLong();
         return new Redirect(duration, start);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Redirect", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Redirect", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Redirect", e);
      }
   }

   public static Synthetics parseSynthetics(JsonObject json) {
      try {
         // test_id and result_id are required, while injected is optional.
         // checkNotNullExpressionValue turns a null string into a NullPointerException, which the
         // catch below wraps like the other failures.
         String testId = json.get("test_id").getAsString();
         String resultId = json.get("result_id").getAsString();
         JsonElement injectedElement = json.get("injected");
         Boolean injected = injectedElement != null ? Boolean.valueOf(injectedElement.getAsBoolean()) : null;
         Intrinsics.checkNotNullExpressionValue(testId, "testId");
         Intrinsics.checkNotNullExpressionValue(resultId, "resultId");
         return new Synthetics(testId, resultId, injected);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Synthetics", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Synthetics", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Synthetics", e);
      }
   }

   public static Action parseAction(JsonObject json) {
      try {
         // count is the only member read and it is required; any other keys are ignored.
         long count = json.get("count").getAsLong();
         return new Action(count);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      }
   }

   public static Configuration parseConfiguration(JsonObject json) {
      try {
         // session_sample_rate is required and read first. The replay rate and the
         // manual-recording flag are optional and stay null when absent.
         Number sessionSampleRate = json.get("session_sample_rate").getAsNumber();
         JsonElement replaySampleRateElement = json.get("session_replay_sample_rate");
         Number sessionReplaySampleRate = replaySampleRateElement != null ? replaySampleRateElement.getAsNumber() : null;
         JsonElement manualRecordingElement = json.get("start_session_replay_recording_manually");
         Boolean startRecordingManually = manualRecordingElement != null ? Boolean.valueOf(manualRecordingElement.getAsBoolean()) : null;
         Intrinsics.checkNotNullExpressionValue(sessionSampleRate, "sessionSampleRate");
         return new Configuration(sessionSampleRate, sessionReplaySampleRate, startRecordingManually);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Configuration", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Configuration", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Configuration", e);
      }
   }

   public static Crash parseCrash(JsonObject json) {
      try {
         // Same as parseAction: count is required and is the only member read.
         long count = json.get("count").getAsLong();
         return new Crash(count);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Crash", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Crash", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Crash", e);
      }
   }

   public static DeviceInfo parseDevice(JsonObject json) {
      try {
         String type = json.get("type").getAsString();
         Intrinsics.checkNotNullExpressionValue(type, "jsonObject.get(\"type\").asString");
         // Walks the candidate device types in order and takes the first whose name equals the
         // type string exactly, case included. The optional members are read only after a match is
         // found.
         for (int deviceType : EnumHelper.values(7)) {
            if (EnumNames.deviceTypeName(deviceType).equals(type)) {
               JsonElement nameElement = json.get("name");
               String name = nameElement != null ? nameElement.getAsString() : null;
               JsonElement modelElement = json.get("model");
               String model = modelElement != null ? modelElement.getAsString() : null;
               JsonElement brandElement = json.get("brand");
               String brand = brandElement != null ? brandElement.getAsString() : null;
               JsonElement architectureElement = json.get("architecture");
               String architecture = architectureElement != null ? architectureElement.getAsString() : null;
               return new DeviceInfo(deviceType, name, model, brand, architecture);
            }
         }

         // An unmatched type ends here. NoSuchElementException is not one of the three caught
         // types, so it reaches the caller unwrapped rather than as a JsonParseException.
         throw new NoSuchElementException("Array contains no element matching the predicate.");
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Device", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Device", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Device", e);
      }
   }

   public static FirstInputDelay parseFirstInputDelay(JsonObject json) {
      try {
         // duration and timestamp are both required here, while target_selector may be absent.
         long duration = json.get("duration").getAsLong();
         long timestamp = json.get("timestamp").getAsLong();
         JsonElement targetSelectorElement = json.get("target_selector");
         String targetSelector = targetSelectorElement != null ? targetSelectorElement.getAsString() : null;
         return new FirstInputDelay(duration, timestamp, targetSelector);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Fid", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Fid", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Fid", e);
      }
   }

   public static InteractionToNextPaint parseInteractionToNextPaint(JsonObject json) {
      try {
         // Unlike parseFirstInputDelay, only duration is required. timestamp is boxed so that an
         // absent key can stay null.
         long duration = json.get("duration").getAsLong();
         JsonElement timestampElement = json.get("timestamp");
         Long timestamp = timestampElement != null ? Long.valueOf(timestampElement.getAsLong()) : null;
         JsonElement targetSelectorElement = json.get("target_selector");
         String targetSelector = targetSelectorElement != null ? targetSelectorElement.getAsString() : null;
         return new InteractionToNextPaint(duration, timestamp, targetSelector);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Inp", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Inp", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Inp", e);
      }
   }

   public static Performance parsePerformance(JsonObject json) {
      try {
         // Every metric is optional, and an absent key gives null. A present but malformed
         // sub-object fails in its nested parser, whose JsonParseException is not caught here and
         // so keeps the inner type's message.
         JsonElement clsElement = json.get("cls");
         CumulativeLayoutShift cls = clsElement != null ? EventParsers.parseCls(clsElement.getAsJsonObject()) : null;
         JsonElement fcpElement = json.get("fcp");
         FcpTiming fcp = fcpElement != null ? BaseRecord.parseFcp(fcpElement.getAsJsonObject()) : null;
         JsonElement fidElement = json.get("fid");
         FirstInputDelay fid = fidElement != null ? parseFirstInputDelay(fidElement.getAsJsonObject()) : null;
         JsonElement inpElement = json.get("inp");
         InteractionToNextPaint inp = inpElement != null ? parseInteractionToNextPaint(inpElement.getAsJsonObject()) : null;
         JsonElement lcpElement = json.get("lcp");
         LargestContentfulPaint lcp = lcpElement != null ? EventParsers.parseLcp(lcpElement.getAsJsonObject()) : null;
         JsonElement fbcElement = json.get("fbc");
         Fbc fbc = fbcElement != null ? ExtraParsers.parseFbc(fbcElement.getAsJsonObject()) : null;
         return new Performance(cls, fcp, fid, inp, lcp, fbc);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Performance", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Performance", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Performance", e);
      }
   }

   public static Resource parseResource(JsonObject json) {
      try {
         // As with parseAction and parseCrash, count is required and is the only member read.
         long count = json.get("count").getAsLong();
         return new Resource(count);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Resource", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Resource", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Resource", e);
      }
   }

   public static SessionInfo parseViewEventSession(JsonObject json) {
      try {
         // id is read before type, so a missing id fails first. The type string must match one
         // session type's name exactly, and the three flags are optional.
         String id = json.get("id").getAsString();
         String type = json.get("type").getAsString();
         Intrinsics.checkNotNullExpressionValue(type, "jsonObject.get(\"type\").asString");
         for (int sessionType : EnumHelper.values(3)) {
            if (EnumNames.viewTypeName(sessionType).equals(type)) {
               JsonElement hasReplayElement = json.get("has_replay");
               Boolean hasReplay = hasReplayElement != null ? Boolean.valueOf(hasReplayElement.getAsBoolean()) : null;
               JsonElement isActiveElement = json.get("is_active");
               Boolean isActive = isActiveElement != null ? Boolean.valueOf(isActiveElement.getAsBoolean()) : null;
               JsonElement sampledForReplayElement = json.get("sampled_for_replay");
               Boolean sampledForReplay = sampledForReplayElement != null ? Boolean.valueOf(sampledForReplayElement.getAsBoolean()) : null;
               Intrinsics.checkNotNullExpressionValue(id, "id");
               return new SessionInfo(id, sessionType, hasReplay, isActive, sampledForReplay);
            }
         }

         // As in parseDevice, an unknown type leaves the try block as NoSuchElementException, not
         // as JsonParseException.
         throw new NoSuchElementException("Array contains no element matching the predicate.");
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type ViewEventSession", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type ViewEventSession", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type ViewEventSession", e);
      }
   }

   public static ActionRef parseActionRef(JsonObject json) {
      try {
         // Only id is read, and it is required; a missing id is wrapped with a message naming
         // Action.
         String id = json.get("id").getAsString();
         Intrinsics.checkNotNullExpressionValue(id, "id");
         return new ActionRef(id);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Action", e);
      }
   }

   public static SessionRef parseSessionRef(JsonObject json) {
      try {
         // Same as parseActionRef but yields a SessionRef; a missing id is wrapped with a message
         // naming Session.
         String id = json.get("id").getAsString();
         Intrinsics.checkNotNullExpressionValue(id, "id");
         return new SessionRef(id);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Session", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Session", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Session", e);
      }
   }

   public static Telemetry parseTelemetry(JsonObject json) {
      try {
         // device, os, type and error are optional. status and message are required, and a missing
         // one fails with a NullPointerException that the catch wraps.
         JsonElement deviceElement = json.get("device");
         TelemetryDevice device = deviceElement != null ? EventParsers.parseTelemetryDevice(deviceElement.getAsJsonObject()) : null;
         JsonElement osElement = json.get("os");
         OsInfo os = osElement != null ? BaseRecord.parseOs(osElement.getAsJsonObject()) : null;
         JsonElement typeElement = json.get("type");
         String type = typeElement != null ? typeElement.getAsString() : null;
         String status = json.get("status").getAsString();
         String message = json.get("message").getAsString();
         JsonElement errorElement = json.get("error");
         TelemetryError error = errorElement != null ? ContainerParsers.parseError(errorElement.getAsJsonObject()) : null;
         // Every member that is not a reserved key is kept as an additional property.
         LinkedHashMap additionalProperties = new LinkedHashMap<>();
         // Entries go into a LinkedHashMap, so additional properties keep the order in which
         // json.entrySet() yields them.
         Iterator<Map.Entry<String, JsonElement>> iterator = json.entrySet().iterator();
         // Each entry whose key is not in Telemetry.reservedKeys is copied as it stands, with its
         // JsonElement value left unconverted.
         while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            if (!kotlin.collections.ArraysKt.contains(Telemetry.reservedKeys, entry.getKey())) {
               Object key = entry.getKey();
               Intrinsics.checkNotNullExpressionValue(key, "entry.key");
               additionalProperties.put(key, entry.getValue());
            }
         }

         // type may be absent, but when present it must be exactly log, and status must be exactly
         // error. Both checks run after every member and additional property has been read, and
         // neither value is passed to the Telemetry constructor; they are only validated.
         if (type != null && !type.equals("log")) {
            throw new IllegalStateException("Check failed.");
         }

         if (!Intrinsics.areEqual(status, "error")) {
            throw new IllegalStateException("Check failed.");
         }

         Object reservedKeys = Telemetry.reservedKeys;
         Intrinsics.checkNotNullExpressionValue(message, "message");
         return new Telemetry(device, os, message, error, additionalProperties);
      } catch (IllegalStateException e) {
         throw new JsonParseException("Unable to parse json into type Telemetry", e);
      } catch (NumberFormatException e) {
         throw new JsonParseException("Unable to parse json into type Telemetry", e);
      } catch (NullPointerException e) {
         throw new JsonParseException("Unable to parse json into type Telemetry", e);
      }
   }

   // Last element reached when stepping from start towards end.
   public static final int progressionLastElement(int start, int end, int step) {
      // Remainders are shifted into [0, step) because Java's % keeps the dividend's sign, and end
      // is then pulled back by the gap between end's and start's remainders. For example, start 0,
      // end 10, step 3 gives remainders 1 and 0, difference 1, result 9; start 1 gives difference
      // 0 and keeps 10. When start is not below end, end is returned as is.
      if (step > 0) {
         if (start < end) {
            int endMod = end % step;
            int endRemainder = endMod < 0 ? endMod + step : endMod;
            int startMod = start % step;
            int difference = (endRemainder - (startMod < 0 ? startMod + step : startMod)) % step;
            end -= difference < 0 ? difference + step : difference;
         }
      } else {
         // Reached for step <= 0. Zero is rejected, so only negative steps continue.
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }

         // Mirrors the positive case with absStep = -step, moving end up towards start. For
         // example, start 10, end 0, step -3 gives start remainder 1, end remainder 0 and
         // difference 1, so the result is 1, the last of 10, 7, 4, 1. When start is not above end,
         // end is returned unchanged.
         if (start > end) {
            int absStep = -step;
            int startMod = start % absStep;
            int startRemainder = startMod < 0 ? startMod + absStep : startMod;
            int endMod = end % absStep;
            int difference = (startRemainder - (endMod < 0 ? endMod + absStep : endMod)) % absStep;
            end += difference < 0 ? difference + absStep : difference;
         }
      }

      return end;
   }

   // Reuses the holder's wrapper while it still wraps the same database.
   public static Y.c_2 wrapDatabase(A2.c_2 refHolder, SQLiteDatabase sqLiteDatabase) {
      Intrinsics.checkNotNullParameter(refHolder, "refHolder");
      Intrinsics.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
      Y.c_2 wrapper = (Y.c_2) refHolder.h;
      // An empty holder slot, or a wrapper around a different database object (compared with
      // equals), gets a fresh wrapper that replaces the old one in the holder, so the holder keeps
      // at most one.
      if (wrapper == null || !Intrinsics.areEqual(wrapper.g, sqLiteDatabase)) {
         wrapper = new Y.c_2(sqLiteDatabase);
         refHolder.h = wrapper;
      }

      return wrapper;
   }

   public static final TrackingConsent parseTrackingConsent(String trackingConsent) {
      // Switches on the string's hash first and confirms with equals, since different strings can
      // share a hash. Any other string falls through to PENDING, and a null argument throws
      // NullPointerException when hashCode is called.
      switch (trackingConsent.hashCode()) {
         case -1631561456:
            if (trackingConsent.equals("TrackingConsent.granted")) {
               return TrackingConsent.GRANTED;
            }
            break;
         case -1510432269:
            if (trackingConsent.equals("TrackingConsent.notGranted")) {
               return TrackingConsent.NOT_GRANTED;
            }
            break;
         case 1700522988:
            if (trackingConsent.equals("TrackingConsent.pending")) {
               return TrackingConsent.PENDING;
            }
      }

      return TrackingConsent.PENDING;
   }

   public static void registerPlugins(q2.c_2 engine) {
      try {
         // The registrant is found by reflection as a static method taking the engine, and it is
         // invoked with a null receiver. Any exception, whether a missing method or one thrown
         // during registration, is logged in two entries and swallowed, so the caller is never
         // told of the failure.
         Method registerMethod = GeneratedPluginRegistrant.class.getDeclaredMethod("registerWith", q2.c_2.class);
         registerMethod.invoke((Object)null, (Object[])(new q2.c_2[]{engine}));
      } catch (Exception e) {
         Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + engine + ") but could not find or invoke the GeneratedPluginRegistrant.");
         Log.e("GeneratedPluginsRegister", "Received exception while registering", e);
      }
   }

   public static final int reverseIntBytes(int i) {
      // Swaps the byte order. The two plain shifts trade the top and bottom bytes, and the masks
      // 0xff00 and 0xff0000 move the middle two. For example, 0x11223344 becomes 0x44332211. The
      // unsigned shifts stop the sign bit from spreading into the low bytes.
      return i >>> 24 | i << 24 | (i & '\uff00') << 8 | (i & 16711680) >>> 8;
   }

   public static void setTooltipCompat(View view, CharSequence text) {
      // From API 26 on, the view's own setTooltipText is used; earlier versions go through the
      // branch below.
      if (Build.VERSION.SDK_INT >= 26) {
         view.setTooltipText(text);
      } else {
         j.r0_2 current = j.r0_2.j;
         // When the instance held in j.r0_2.j belongs to this view, b(null) is called first,
         // whatever the new text is.
         if (current != null && current.a == view) {
            j.r0_2.b(null);
         }

         // Null and empty text both count as empty here. In that case, a() is called on the
         // instance in j.r0_2.k if it belongs to this view, then the long-click and hover
         // listeners are detached and long-click is turned off. Non-empty text constructs a new
         // j.r0_2 for the view and text.
         if (TextUtils.isEmpty(text)) {
            j.r0_2 pending = j.r0_2.k;
            if (pending != null && pending.a == view) {
               pending.a();
            }

            view.setOnLongClickListener((View.OnLongClickListener)null);
            view.setLongClickable(false);
            view.setOnHoverListener((View.OnHoverListener)null);
         } else {
            new j.r0_2(view, text);
         }
      }
   }

   public static final Map sanitizeMap(Map map) {
      Intrinsics.checkNotNullParameter(map, "<this>");
      ArrayList pairs = new ArrayList<>();

      // Keeps only entries whose key is a String and whose value is non-null, and drops the rest.
      // A value that sanitizes to null still yields an entry. For example, {"a"=1, 2="x",
      // "b"=null, "c"=a Set} becomes {"a"=1, "c"=null}.
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
         Object key = entry.getKey();
         Object value = entry.getValue();
         Pair pair = null;
         if (key instanceof String && value != null) {
            pair = new Pair(key, sanitizeValue(value));
         }

         if (pair != null) {
            pairs.add(pair);
         }
      }

      // The pairs are collected into a new map, so the input map is left as it was.
      return MapsKt.toMap(pairs);
   }

   public static final Object sanitizeValue(Object value) {
      Object result;
      // Nested maps go back through sanitizeMap and lists are rebuilt element by element, so the
      // two methods calling each other sanitize values at any depth.
      if (value instanceof Map) {
         result = sanitizeMap((Map)value);
      } else if (value instanceof List) {
         Iterable items = (Iterable)value;
         // Elements that sanitize to null stay in the list as null, so its length and positions
         // are kept. The size hint only presizes the ArrayList.
         ArrayList sanitized = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

         for (Object item : items) {
            sanitized.add(sanitizeValue(item));
         }

         result = sanitized;
      } else {
         // Only Integer, Double, Long, Float, Boolean and String pass through unchanged. Any other
         // type, such as Short, Byte, Character, a Set or a custom object, becomes null.
         if (!(value instanceof Integer) && !(value instanceof Double) && !(value instanceof Long) && !(value instanceof Float) && !(value instanceof Boolean)) {
            if (value instanceof String) {
               result = value;
            } else {
               result = null;
            }
         } else {
            result = value;
         }
      }

      return result;
   }

   // Returns the cached intercepted continuation, creating and caching it on first use.
   public static Continuation intercepted(Continuation continuation) {
      Intrinsics.checkNotNullParameter(continuation, "<this>");
      // A continuation that is not a t3.b_2 is returned unchanged.
      t3.b_2 impl = continuation instanceof t3.b_2 ? (t3.b_2)continuation : null;
      if (impl != null) {
         continuation = impl.i;
         // The cache is the impl.i field, so only the first call builds the wrapper and later
         // calls return that same object.
         if (continuation == null) {
            r3.e_2 interceptor = (r3.e_2) impl.b().d(r3.d_2.g);
            Continuation wrapped;
            // With no interceptor found, impl itself is cached, so the lookup is not repeated. A
            // found interceptor is cast to K3.t_2 and wrapped together with impl in a P3.h_2; an
            // interceptor of any other type fails that cast with ClassCastException.
            if (interceptor != null) {
               K3.t_2 dispatcher = (K3.t_2)interceptor;
               wrapped = new P3.h_2(dispatcher, impl);
            } else {
               wrapped = impl;
            }

            impl.i = wrapped;
            continuation = wrapped;
         }
      }

      return continuation;
   }
}
