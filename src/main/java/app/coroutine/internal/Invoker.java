package app.coroutine.internal;

import kotlin.coroutines.Continuation;

/** A simple interface used to return the result of a {@link Transformer}. */
public interface Invoker {
    /**
     * Takes one result and the caller's continuation. FailedInvoker always throws here.
     */
    public Object invoke(Object result, Continuation continuation);
}
