/*
 * Keeps the suspended state of ReadSource.transform for a fixed owner and holds a RecordCollector
 * across suspension. Resuming stores the result, sets the top bit of resumeFlags and calls
 * transform on owner again.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import collectors.RecordCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import support.ReadSource;

public final class ReadContinuation extends ContinuationImpl {
    public RecordCollector stateHolder;
    public Object savedInput;
    public int resumeFlags;
    public final ReadSource owner;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }

    public ReadContinuation(ReadSource p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
