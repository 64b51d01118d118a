// Replaces protobuf-javalite's GeneratedMessageLite.Builder.
package com.google.protobuf;

import java.io.IOException;

public class x_2 {
  public final z_2 g;
  public z_2 h;

  public x_2(z_2 dflt) {
    if (dflt.n()) throw new IllegalArgumentException("Default instance must be immutable.");
    this.g = dflt;
    this.h = dflt.p();
  }

  public final void d() {
    if (!h.n()) h = h.copy();
  }

  public final z_2 b() {
    h.mutable = false;
    return h;
  }

  public final z_2 c() {
    return b();
  }

  public final x_2 e(z_2 m) {
    d();
    try {
      h.merge(m.e());
    } catch (IOException x) {
      throw new IllegalStateException(x);
    }
    return this;
  }
}
