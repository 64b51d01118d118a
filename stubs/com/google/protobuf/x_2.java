// Replaces protobuf-javalite's GeneratedMessageLite.Builder.
package com.google.protobuf;

import java.io.IOException;

public class x_2 {
  public final z_2 defaultInstance;
  /**
   * Public here, whereas protobuf-javalite's Builder keeps instance and copyOnWrite protected.
   */
  public z_2 instance;

  public x_2(z_2 dflt) {
    if (dflt.isMutable()) throw new IllegalArgumentException("Default instance must be immutable.");
    this.defaultInstance = dflt;
    this.instance = dflt.newMutableInstance();
  }

  public final void copyOnWrite() {
    if (!instance.isMutable()) instance = instance.copy();
  }

  public final z_2 build() {
    instance.mutable = false;
    return instance;
  }

  public final z_2 buildPartial() {
    return build();
  }

  public final x_2 mergeFrom(z_2 m) {
    copyOnWrite();
    try {
      instance.merge(m.toByteArray());
    } catch (IOException x) {
      throw new IllegalStateException(x);
    }
    return this;
  }
}
