package app.coroutine.internal;

import kotlin.coroutines.Continuation;

/** A simple interface for a coroutine method. */
public interface Transformer {
    /**
     * Receives the downstream invoker and the caller's continuation, and returns the step's
     * result.
     */
    public Object transform(Invoker next, Continuation continuation);
}
