// Replaces protobuf's Timestamp.Builder.
package com.google.protobuf;

public final class o0_2 extends x_2 {
  /**
   * Public here, whereas protobuf's Timestamp.Builder constructor is private.
   */
  public o0_2() {
    super(Timestamp.getDefaultInstance());
  }
}
