/*
 * Keeps the suspended state of RecordCollector.invoke for a fixed owner and holds another
 * RecordCollector and a pending value across suspension. Resuming stores the result, sets the top
 * bit of resumeFlags and calls invoke on owner.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import collectors.RecordCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteContinuation extends ContinuationImpl {
    public final RecordCollector owner;
    public Object savedInput;
    public int resumeFlags;
    public RecordCollector stateHolder;
    public Object pending;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }

    public WriteContinuation(RecordCollector p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
