package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import steps.ContinuationStep;

public final class FailureContinuation extends ContinuationStep {
    public Throwable failure;
    public Object savedInput;
    public int resumeFlags;

    /**
     * Records the result, sets bit 31, then re-enters FlowOps.handleFailure with this
     * continuation.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return FlowOps.handleFailure(null, null, null, this);
    }

    public FailureContinuation(Continuation continuation) {
        super(continuation);
    }
}
