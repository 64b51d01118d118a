package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import steps.ContinuationStep;

public final class ReceiveContinuation extends ContinuationStep {
    public final SourceFlow owner;
    public Invoker nextInvoker;
    public Object savedInput;
    public int resumeFlags;
    public Object pending;

    /**
     * Records the result, sets bit 31 of resumeFlags, then re-enters the owning SourceFlow's
     * transform with this continuation.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }

    public ReceiveContinuation(SourceFlow p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
