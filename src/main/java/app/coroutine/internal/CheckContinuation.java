/*
 * Keeps the suspended state of FlowOps.check between resumptions. On resume it stores the result
 * in savedInput, sets the top bit of resumeFlags to mark a resumed call, and re-enters check with
 * itself.
 */
package app.coroutine.internal;

import kotlin.jvm.internal.Ref;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import tasks.TaskOptions;

public final class CheckContinuation extends ContinuationImpl {
    public Object savedInput;
    public int resumeFlags;
    public Ref.ObjectRef stateHolder;
    public TaskOptions savedOptions;

    public CheckContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return FlowOps.check(null, this);
    }
}
