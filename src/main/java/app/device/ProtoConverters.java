/*
 * Static helpers that turn dates into Timestamp messages and turn user attribute maps into
 * string-valued Value maps. sanitizeAttributes filters and truncates in four ordered passes, each
 * building a new insertion-ordered map, and returns only non-blank string keys and values.
 * toProtoValueMap relies on that when it casts each value to String. truncateToLength is the
 * cut-off used for the values.
 */
package app.device;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$Value;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.Pair;

import kotlin.text.StringsKt;

import enums.EnumHelper;

import logging.SdkLog;

public abstract class ProtoConverters {
  public static final Timestamp dateToTimestamp(o0_2 builder, Date date) {
    return millisToTimestamp(builder, date.getTime());
  }

  /**
   * Seconds are millis / 1000 and nanos are the remainder scaled to nanoseconds, so 1500 ms gives
   * 1 second and 500000000 nanos.
   */
  public static final Timestamp millisToTimestamp(o0_2 builder, long millis) {
    builder.copyOnWrite();
    Timestamp.setSeconds((Timestamp) builder.instance, millis / 1000);
    builder.copyOnWrite();
    Timestamp.setNanos((Timestamp) builder.instance, (int) ((millis % 1000) * 1000000));
    return (Timestamp) builder.build();
  }

  /**
   * Returns the possibly shortened string and whether it was cut. Take i = 3 and "ab" followed by
   * one surrogate-pair character and then "c": the length is 5, the code point at index 2 ends at
   * 4, and 4 is at least 4, so the result is "ab" with true.
   */
  public static final Pair truncateToLength(String str, int i) {
    if (str.length() <= i) {
      return new Pair(str, false);
    }
    int lastIndex = i - 1;
    // drop the whole surrogate pair instead of splitting it
    if (str.offsetByCodePoints(lastIndex, 1) >= i + 1) {
      str = str.substring(0, lastIndex);
    } else {
      str = str.substring(0, i);
    }
    return new Pair(str, true);
  }

  public static LinkedHashMap sanitizeAttributes(Map map) {
    LinkedHashMap supported = new LinkedHashMap();
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      // Only String, Number and Boolean values pass. A null value fails every instanceof check and
      // is dropped with the same message.
      if (!(entry.getValue() instanceof String) && !(entry.getValue() instanceof Number) && !(entry.getValue() instanceof Boolean)) {
        entry.getValue();
        String message = "Property {" + (String) entry.getKey()
            + "} was omitted because its value is not a supported type.";
        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
          SdkLog.logger.log(5, message, null, null);
        }
        continue;
      }
      supported.put(entry.getKey(), entry.getValue());
    }
    LinkedHashMap validKeys = new LinkedHashMap();
    for (Map.Entry entry : (Set<Map.Entry>) supported.entrySet()) {
      String key = (String) entry.getKey();
      // Keys are cast to String here, so a non-String key throws ClassCastException. The 512 limit
      // is String.length, which counts UTF-16 code units.
      if (key.length() <= 512) {
        validKeys.put(entry.getKey(), entry.getValue());
        continue;
      }
      String message = "Property {" + key + "} was omitted because because its name exceeds 512 UTF-16 code units.";
      if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
        SdkLog.logger.log(5, message, null, null);
      }
    }
    LinkedHashMap truncatedValues = new LinkedHashMap(MapsKt.mapCapacity(validKeys.size()));
    for (Map.Entry entry : (Set<Map.Entry>) validKeys.entrySet()) {
      Object key = entry.getKey();
      entry.getValue();
      // Every remaining value becomes its toString text before truncation, so 5 becomes "5" and
      // true becomes "true".
      Pair truncation = truncateToLength(entry.getValue().toString(), 1024);
      String value = (String) truncation.getFirst();
      if ((Boolean) truncation.getSecond()) {
        String message = "Value for property {" + (String) entry.getKey()
            + "} exceeded 1024 UTF-16 code units and was truncated.";
        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
          SdkLog.logger.log(5, message, null, null);
        }
      }
      truncatedValues.put(key, value);
    }
    LinkedHashMap result = new LinkedHashMap();
    for (Map.Entry entry : (Set<Map.Entry>) truncatedValues.entrySet()) {
      // The blank check runs after truncation, so a value made only of whitespace is dropped
      // whatever its length was.
      if (!StringsKt.isBlank((CharSequence) entry.getKey()) && !StringsKt.isBlank((CharSequence) entry.getValue())) {
        result.put(entry.getKey(), entry.getValue());
        continue;
      }
      String message = "A property was omitted because its key or value was blank. Key: {" + (String) entry.getKey()
          + "}, Value: {" + (String) entry.getValue() + "}.";
      if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
        SdkLog.logger.log(5, message, null, null);
      }
    }
    return result;
  }

  public static final LinkedHashMap toProtoValueMap(Map map) {
    final Iterable iterable = map.entrySet();
    final int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    // The initial capacity never goes below 16, whatever the size of the map.
    final int initialCapacity = capacity < 16 ? 16 : capacity;
    final LinkedHashMap linkedHashMap = new LinkedHashMap(initialCapacity);
    for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
      final Object key = entry.getKey();
      final x_2 builder = CommonProtos$Value.newBuilder();
      // Every value must already be a String, as sanitizeAttributes leaves it. Any other type
      // throws ClassCastException here.
      final String s = (String) entry.getValue();
      builder.copyOnWrite();
      CommonProtos$Value.setString((CommonProtos$Value) builder.instance, s);
      linkedHashMap.put(key, builder.build());
    }
    return linkedHashMap;
  }
}
