/*
 * Keeps the suspended state of SourceFlow.transform for a fixed owner and holds the next Invoker
 * and a pending value across suspension. Resuming stores the result, sets the top bit of
 * resumeFlags and re-runs transform.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiveContinuation extends ContinuationImpl {
    public final SourceFlow owner;
    public Invoker nextInvoker;
    public Object savedInput;
    public int resumeFlags;
    public Object pending;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }

    public ReceiveContinuation(SourceFlow p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
