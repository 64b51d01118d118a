// Replaces kotlin.coroutines.jvm.internal.ContinuationImpl under a readable name (a suspend frame).
package steps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationStep extends ContinuationImpl {

   public ContinuationStep(Continuation completion) {
      super(completion);
   }

   @Override
   protected final Object invokeSuspend(Object result) {
      return resumeStep(result);
   }

   public abstract Object resumeStep(Object result);
}
