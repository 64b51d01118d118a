/*
 * Saves what a suspended SharedFlowSource transform call needs across suspension: the job, owner,
 * invoker, inputs and the next StateHolder record. On resume it stores the result in savedResult,
 * sets the top bit of resumeFlags and calls transform on handler again.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchContinuation extends ContinuationImpl {
    public Job frame;
    public SharedFlowSource owner;
    public Invoker invoker;
    public Object savedInput;
    public Object savedResult;
    public int resumeFlags;
    public StateHolder nextRecord;
    public final SharedFlowSource handler;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        this.handler.transform(null, this);
        // Reports suspension whatever transform returned.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    public DispatchContinuation(SharedFlowSource p, Continuation continuation) {
        super(continuation);
        this.handler = p;
    }
}
