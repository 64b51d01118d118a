package app.coroutine.internal;

import callbacks.Resumable;

/** A simple interface used to return the result of a {@link Transformer}. */
public interface Invoker {
    /**
     * Takes one result and the caller's continuation. FailedInvoker always throws here.
     */
    public Object invoke(Object result, Resumable continuation);
}
