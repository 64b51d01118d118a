// Stand-in for a dispatched continuation: resumes through the interceptor's own continuation.
package P3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class h_2 implements Continuation<Object> {
    /**
     * Unlike kotlinx.coroutines' DispatchedContinuation, which resumes through the dispatcher's
     * dispatch, this stub resumes through the intercepted continuation.
     */
    public final Continuation<Object> delegate;

    public h_2(K3.t_2 dispatcher, Continuation<Object> continuation) {
        this.delegate = dispatcher.g.interceptContinuation(continuation);
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
