package app.coroutine.internal;

import callbacks.Resumable;

import jobs.WorkHandle;

import markers.SuspendMarker;

import steps.ContinuationStep;

public final class DispatchContinuation extends ContinuationStep {
    public WorkHandle frame;
    public SharedFlowSource owner;
    public Invoker invoker;
    public Object savedInput;
    public Object savedResult;
    public int resumeFlags;
    public StateHolder nextRecord;
    public final SharedFlowSource handler;

    /**
     * The result goes into savedResult. The handler's return value is dropped, and this always
     * reports COROUTINE_SUSPENDED to the caller.
     */
    @Override
    public final Object resumeStep(Object result) {
        this.savedResult = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        this.handler.transform(null, this);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }

    public DispatchContinuation(SharedFlowSource p, Resumable continuation) {
        super(continuation);
        this.handler = p;
    }
}
