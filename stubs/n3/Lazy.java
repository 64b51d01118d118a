// Replaces kotlin's synchronized lazy under a readable name.
package n3;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class Lazy implements kotlin.Lazy {

   private final kotlin.Lazy lazy;

   public Lazy(Function0 initializer) {
      this.lazy = LazyKt.lazy(initializer);
   }

   @Override
   public Object getValue() {
      return lazy.getValue();
   }

   @Override
   public boolean isInitialized() {
      return lazy.isInitialized();
   }
}
