package app.recording;

import android.content.Context;
import app.storage.Storage;
import app.support.ContextHolder;

public final class ContextConfigFactory extends A3.j_2 implements z3.a_2 {

   public final int mode;
   public final ContextHolder holder;

   public ContextConfigFactory(ContextHolder holder, int mode) {
      super(0);
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final Object c() {
      // A nonzero mode creates new Storage for the context. Mode 0 returns the shared lazy
      // instance.
      if (this.mode != 0) {
         return new Storage((Context) this.holder.context);
      }
      return (Storage) ((n3.h_2) this.holder.lazy).getValue();
   }
}
