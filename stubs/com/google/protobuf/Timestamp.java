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

  public static o0_2 y() {
    return new o0_2();
  }

  public static void t(Timestamp m, long seconds) {
    m.set(1, seconds);
  }

  public static void u(Timestamp m, int nanos) {
    m.set(2, nanos);
  }

  public long x() {
    return i64(1);
  }

  public int w() {
    return i32(2);
  }

  @Override protected x_2 builder() {
    return y();
  }
}
