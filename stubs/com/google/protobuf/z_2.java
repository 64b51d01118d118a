// Replaces protobuf-javalite's GeneratedMessageLite: slot fields, wire encoding and parsing.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each field of a message in a slot array and encodes or parses the protobuf wire format
 * from it. Unlike protobuf-javalite, which keeps fields it cannot parse and writes them back out,
 * merge drops every field whose number or wire type it does not handle, so toByteArray never emits
 * them again. Group wire types (3 and 4), which the library skips as unknown fields, are rejected
 * here with an IOException.
 */
public abstract class z_2 {
  private static final Map<Class<?>, z_2> DEFAULTS = new ConcurrentHashMap<>();
  private final String kinds;
  private final Class<?>[] types;
  private final Object[] f;
  boolean mutable = true;

  // kinds: one char a field from 1: s string, l int64, i int32, m message, r repeated message,
  // t string map, v message map; types: the classes of the m, r and v fields in order
  protected z_2(String kinds, Class<?>... types) {
    this.kinds = kinds;
    this.types = types;
    this.f = new Object[kinds.length() + 1];
  }

  protected static <T extends z_2> T def(Class<T> c) {
    if (!DEFAULTS.containsKey(c)) {
      z_2 m = create(c);
      m.mutable = false;
      DEFAULTS.putIfAbsent(c, m);
    }
    return c.cast(DEFAULTS.get(c));
  }

  private static z_2 create(Class<?> c) {
    try {
      java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
      k.setAccessible(true);
      return (z_2) k.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  protected static <T extends z_2> T parse(T dflt, byte[] b) throws IOException {
    z_2 m = dflt.newMutableInstance();
    m.merge(b);
    m.mutable = false;
    return (T) m;
  }

  public boolean isMutable() {
    return mutable;
  }

  public z_2 newMutableInstance() {
    return create(getClass());
  }

  protected x_2 builder() {
    return new x_2(def(getClass()));
  }

  public x_2 toBuilder() {
    x_2 b = builder();
    b.instance = copy();
    return b;
  }

  z_2 copy() {
    z_2 c = newMutableInstance();
    for (int i = 1; i < f.length; i++) {
      Object v = f[i];
      c.f[i] = v instanceof Map ? new LinkedHashMap<>((Map<?, ?>) v) : v instanceof List ? new ArrayList<>((List<?>) v) : v;
    }
    return c;
  }

  public final void set(int n, Object v) {
    f[n] = v;
  }

  // sets one field of a oneof [from, to], clearing the others
  public final void one(int n, Object v, int from, int to) {
    Arrays.fill(f, from, to + 1, null);
    f[n] = v;
  }

  protected final boolean has(int n) {
    return f[n] != null;
  }

  protected final String str(int n) {
    return f[n] == null ? "" : (String) f[n];
  }

  protected final long i64(int n) {
    return f[n] == null ? 0L : (Long) f[n];
  }

  protected final int i32(int n) {
    return f[n] == null ? 0 : (Integer) f[n];
  }

  @SuppressWarnings("unchecked")
  protected final <T> T msg(int n) {
    return (T) (f[n] != null ? f[n] : def(type(n)));
  }

  @SuppressWarnings("unchecked")
  public final <T> List<T> list(int n) {
    if (f[n] == null) f[n] = new ArrayList<>();
    return (List<T>) f[n];
  }

  @SuppressWarnings("unchecked")
  public final <T> Map<String, T> map(int n) {
    if (f[n] == null) f[n] = new LinkedHashMap<>();
    return (Map<String, T>) f[n];
  }

  @SuppressWarnings("unchecked")
  protected final <T> Map<String, T> mapView(int n) {
    return f[n] == null ? Collections.emptyMap() : Collections.unmodifiableMap((Map<String, T>) f[n]);
  }

  @SuppressWarnings("unchecked")
  private Class<? extends z_2> type(int n) {
    int j = 0;
    for (int i = 0; i < n - 1; i++) if ("mrv".indexOf(kinds.charAt(i)) >= 0) j++;
    return (Class<? extends z_2>) types[j];
  }

  private char kind(int n) {
    return n > 0 && n < f.length ? kinds.charAt(n - 1) : 0;
  }

  public byte[] toByteArray() {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    for (int n = 1; n < f.length; n++) {
      Object v = f[n];
      char k = kind(n);
      if (v == null) continue;
      if (k == 'l' || k == 'i') {
        long x = ((Number) v).longValue();
        if (x != 0) {
          varint(o, n << 3);
          varint(o, x);
        }
      } else if (k == 's') {
        if (!((String) v).isEmpty()) field(o, n, ((String) v).getBytes(StandardCharsets.UTF_8));
      } else if (k == 'm') {
        field(o, n, ((z_2) v).toByteArray());
      } else if (k == 'r') {
        for (Object x : (List<?>) v) field(o, n, ((z_2) x).toByteArray());
      } else {
        for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
          z_2 entry = k == 't' ? new Entry("ss") : new Entry("sm", type(n));
          entry.f[1] = en.getKey();
          entry.f[2] = en.getValue();
          field(o, n, entry.toByteArray());
        }
      }
    }
    return o.toByteArray();
  }

  private static void varint(ByteArrayOutputStream o, long x) {
    while ((x & ~0x7FL) != 0) {
      o.write((int) (x & 0x7F) | 0x80);
      x >>>= 7;
    }
    o.write((int) x);
  }

  private static void field(ByteArrayOutputStream o, int n, byte[] b) {
    varint(o, n << 3 | 2);
    varint(o, b.length);
    o.write(b, 0, b.length);
  }

  private static long varint(byte[] b, int[] p) throws IOException {
    long r = 0;
    for (int s = 0; s < 64 && p[0] < b.length; s += 7) {
      byte x = b[p[0]++];
      r |= (long) (x & 0x7F) << s;
      if (x >= 0) return r;
    }
    throw new IOException("Malformed or truncated varint.");
  }

  void merge(byte[] b) throws IOException {
    int[] p = {0};
    while (p[0] < b.length) {
      long tag = varint(b, p);
      int n = (int) (tag >>> 3), w = (int) tag & 7, len = w == 1 ? 8 : w == 5 ? 4 : 0;
      char k = kind(n);
      if (n <= 0 || w > 2 && w != 5) throw new IOException("Invalid tag " + tag + ".");
      if (w == 0) {
        long x = varint(b, p);
        if (k == 'l') f[n] = x;
        else if (k == 'i') f[n] = (int) x;
        continue;
      }
      if (w == 2) len = (int) varint(b, p);
      if (len < 0 || len > b.length - p[0]) throw new IOException("Truncated message.");
      byte[] d = Arrays.copyOfRange(b, p[0], p[0] += len);
      if (w != 2) continue;
      if (k == 's') {
        f[n] = new String(d, StandardCharsets.UTF_8);
      } else if (k == 'm') {
        z_2 m = f[n] != null ? ((z_2) f[n]).copy() : create(type(n));
        m.merge(d);
        m.mutable = false;
        f[n] = m;
      } else if (k == 'r') {
        list(n).add(parse(def(type(n)), d));
      } else if (k == 't' || k == 'v') {
        z_2 entry = k == 't' ? new Entry("ss") : new Entry("sm", type(n));
        entry.merge(d);
        map(n).put(entry.str(1), k == 't' ? entry.str(2) : entry.msg(2));
      }
    }
  }

  private Object norm(int n) {
    if (f[n] != null) return f[n];
    switch (kind(n)) {
      case 's': return "";
      case 'l': return 0L;
      case 'i': return 0;
      case 'r': return Collections.emptyList();
      case 't': case 'v': return Collections.emptyMap();
      default: return null;
    }
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    for (int n = 1; n < f.length; n++) if (!Objects.equals(norm(n), ((z_2) o).norm(n))) return false;
    return true;
  }

  @Override public int hashCode() {
    int h = getClass().getName().hashCode();
    for (int n = 1; n < f.length; n++) h = 31 * h + Objects.hashCode(norm(n));
    return h;
  }

  /**
   * The output has the form "Name{ 1: value }", with one entry for each non-null slot. This
   * differs from the library's text-format-style output, which starts with "#".
   */
  @Override public String toString() {
    StringBuilder s = new StringBuilder(getClass().getSimpleName()).append('{');
    for (int n = 1; n < f.length; n++) if (f[n] != null) s.append(' ').append(n).append(": ").append(f[n]);
    return s.append(" }").toString();
  }

  private static final class Entry extends z_2 {
    Entry(String kinds, Class<?>... types) {
      super(kinds, types);
    }
  }
}
