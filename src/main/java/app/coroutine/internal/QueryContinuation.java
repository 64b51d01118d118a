/*
 * Keeps the suspended state of QueryCollector.invoke for a fixed owner. Resuming sets the top bit
 * of resumeFlags and calls invoke on owner again with itself.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import collectors.QueryCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryContinuation extends ContinuationImpl {
    public final QueryCollector owner;
    public Object secondInput;
    public int resumeFlags;
    public QueryCollector stateHolder;
    public Object savedInput;

    @Override
    protected final Object invokeSuspend(Object result) {
        // The resumed result goes to secondInput, not savedInput.
        this.secondInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }

    public QueryContinuation(QueryCollector p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
