package app.coroutine.internal;

import kotlinx.coroutines.channels.ProducerScope;

import steps.ContinuationStep;

public final class LoadContinuation extends ContinuationStep {
    public ProducerScope stateHolder;
    public final Loader owner;
    public Object savedInput;
    public int resumeFlags;

    public LoadContinuation(Loader loader, ContinuationStep continuation) {
        super(continuation);
        this.owner = loader;
    }

    /**
     * Records the result, sets bit 31 of resumeFlags, then re-enters Loader.load with this
     * continuation.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
