/*
 * Keeps the suspended state of FlowOps.process across suspension: the ReceiveChannel, its
 * ChannelIterator, the next Invoker and a flag. Resuming stores the result, sets the top bit of
 * resumeFlags and re-enters process with null, null, false and itself.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public ReceiveChannel stateHolder;
    public Invoker next;
    public boolean flag;
    public ChannelIterator lastValue;
    public Object savedInput;
    public int resumeFlags;

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return FlowOps.process(null, null, false, this);
    }

    public ProcessContinuation(Continuation continuation) {
        super(continuation);
    }
}
