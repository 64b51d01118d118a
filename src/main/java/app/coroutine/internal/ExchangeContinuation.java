/*
 * Keeps the suspended state of ConfigProvider.transform. The owner is fixed at construction, while
 * stateHolder, nextInvoker and nextRecord carry values across suspension. Resuming stores the
 * result, sets the top bit of resumeFlags and returns whatever transform on owner returns.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import support.ConfigProvider;

public final class ExchangeContinuation extends ContinuationImpl {
    public Object savedInput;
    public int resumeFlags;
    public final ConfigProvider owner;
    public ConfigProvider stateHolder;
    public Invoker nextInvoker;
    public FlowCollector nextRecord;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }

    public ExchangeContinuation(ConfigProvider p, Continuation continuation) {
        super(continuation);
        this.owner = p;
    }
}
