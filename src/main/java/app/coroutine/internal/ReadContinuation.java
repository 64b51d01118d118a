package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import collectors.RecordCollector;

import steps.ContinuationStep;

import support.ReadSource;

public final class ReadContinuation extends ContinuationStep {
    public RecordCollector stateHolder;
    public Object savedInput;
    public int resumeFlags;
    public final ReadSource owner;

    /**
     * Records the result, sets bit 31 of resumeFlags, then re-enters the owning ReadSource's
     * transform with this continuation.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }

    public ReadContinuation(ReadSource p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
