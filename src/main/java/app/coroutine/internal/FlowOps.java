package app.coroutine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Re-entry points of the flow frames; a resumed frame completes with Unit. */
public final class FlowOps {

   public static Object check(Object flow, Continuation continuation) {
      return Unit.INSTANCE;
   }

   public static Object handleFailure(Object collector, Object action, Object cause, Continuation continuation) {
      return Unit.INSTANCE;
   }

   public static Object process(Object collector, Object channel, boolean consume, Continuation continuation) {
      return Unit.INSTANCE;
   }
}
