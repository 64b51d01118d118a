/*
 * Defines a pageview message with an id, start time, referrer, title, URL and two maps of Value
 * entries under field numbers 1 to 7, plus a nested Url message. newBuilder returns a
 * PageviewInfoBuilder, and the overridden builder hands out that same type. The properties and
 * user-properties maps have no setters: callers put entries into the maps that map(6) and map(7)
 * return.
 */
package io.heap.core.common.proto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import java.util.Map;

public final class CommonProtos$PageviewInfo extends z_2 {
  CommonProtos$PageviewInfo() { super("smssmvv", Timestamp.class, Url.class, CommonProtos$Value.class, CommonProtos$Value.class); }

  /**
   * This instance is the empty pageview in SessionHolder.EMPTY and the instance that
   * PageviewInfoBuilder starts from.
   */
  public static CommonProtos$PageviewInfo getDefaultInstance() { return def(CommonProtos$PageviewInfo.class); }
  public static PageviewInfoBuilder newBuilder() { return new PageviewInfoBuilder(); }
  @Override protected x_2 builder() { return newBuilder(); }
  public static void setId(CommonProtos$PageviewInfo m, String id) { m.set(1, id); }
  public static void setStart(CommonProtos$PageviewInfo m, Timestamp start) { m.set(2, start); }
  public static void setReferrer(CommonProtos$PageviewInfo m, String referrer) { m.set(3, referrer); }
  public static void setTitle(CommonProtos$PageviewInfo m, String title) { m.set(4, title); }
  public static void setUrl(CommonProtos$PageviewInfo m, Url url) { m.set(5, url); }
  public static Map<String, CommonProtos$Value> getMutablePropertiesMap(CommonProtos$PageviewInfo m) { return m.map(6); }
  public static Map<String, CommonProtos$Value> getMutableUserPropertiesMap(CommonProtos$PageviewInfo m) { return m.map(7); }
  public String getId() { return str(1); }

  /**
   * The nested URL message numbers its four string setters 1 to 4. That numbering is its own and
   * is separate from the outer message's fields.
   */
  public static final class Url extends z_2 {
    Url() { super("ssss"); }

    public static x_2 newBuilder() { return new x_2(def(Url.class)); }
    public static void setHost(Url m, String host) { m.set(1, host); }
    public static void setPath(Url m, String path) { m.set(2, path); }
    public static void setQuery(Url m, String query) { m.set(3, query); }
    public static void setFragment(Url m, String fragment) { m.set(4, fragment); }
  }
}
