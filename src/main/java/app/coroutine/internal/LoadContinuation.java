/*
 * Keeps the suspended state of Loader.load for a fixed owner and holds a ProducerScope across
 * suspension. Resuming stores the result, sets the top bit of resumeFlags and calls load on owner
 * again with itself.
 */
package app.coroutine.internal;

import kotlinx.coroutines.channels.ProducerScope;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public ProducerScope stateHolder;
    public final Loader owner;
    public Object savedInput;
    public int resumeFlags;

    public LoadContinuation(Loader loader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = loader;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.savedInput = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
