// Replaces protobuf's well-known Timestamp message: 1 seconds, 2 nanos.
package com.google.protobuf;

import java.io.IOException;

public final class Timestamp extends z_2 {
  Timestamp() {
    super("li");
  }

  public static Timestamp getDefaultInstance() {
    return def(Timestamp.class);
  }

  public static Timestamp parseFrom(byte[] b) throws IOException {
    return parse(getDefaultInstance(), b);
  }

  public static o0_2 newBuilder() {
    return new o0_2();
  }

  /**
   * Public and static here, while protobuf-javalite's Timestamp keeps this setter private and
   * reaches it through Timestamp.Builder.
   */
  public static void setSeconds(Timestamp m, long seconds) {
    m.set(1, seconds);
  }

  public static void setNanos(Timestamp m, int nanos) {
    m.set(2, nanos);
  }

  public long getSeconds() {
    return i64(1);
  }

  public int getNanos() {
    return i32(2);
  }

  @Override protected x_2 builder() {
    return newBuilder();
  }
}
