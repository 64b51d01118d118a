/*
 * Supplies a Storage on demand: a nonzero mode builds a fresh Storage from the holder's context,
 * while mode zero returns the holder's shared lazily created instance.
 */
package app.recording;

import app.storage.Storage;
import app.support.ContextHolder;

public final class ContextConfigFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

   public final int mode;
   public final ContextHolder holder;

   public ContextConfigFactory(ContextHolder holder, int mode) {
      super(0);
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      if (this.mode != 0) {
         return new Storage(this.holder.context);
      }
      return (Storage) this.holder.lazy.getValue();
   }
}
