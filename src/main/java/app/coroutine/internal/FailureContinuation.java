/*
 * Keeps the suspended state of FlowOps.handleFailure, including the failure being handled.
 * Resuming stores the result, sets the top bit of resumeFlags and re-enters handleFailure with
 * null arguments and itself.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FailureContinuation extends ContinuationImpl {
    public Throwable failure;
    public Object savedInput;
    public int resumeFlags;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return FlowOps.handleFailure(null, null, null, this);
    }

    public FailureContinuation(Continuation continuation) {
        super(continuation);
    }
}
