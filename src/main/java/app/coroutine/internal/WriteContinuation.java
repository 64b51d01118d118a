package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import collectors.RecordCollector;

import steps.ContinuationStep;

public final class WriteContinuation extends ContinuationStep {
    public final RecordCollector owner;
    public Object savedInput;
    public int resumeFlags;
    public RecordCollector stateHolder;
    public Object pending;

    /**
     * Records the result, sets bit 31 of resumeFlags, then re-enters the owning RecordCollector's
     * invoke with this continuation.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }

    public WriteContinuation(RecordCollector p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
