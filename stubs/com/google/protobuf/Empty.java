// Replaces protobuf's well-known Empty message.
package com.google.protobuf;

public final class Empty extends z_2 {
  Empty() {
    super("");
  }

  public static Empty getDefaultInstance() {
    return def(Empty.class);
  }
}
