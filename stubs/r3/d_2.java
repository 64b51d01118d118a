// Stand-in for a coroutine context as RumParsers.intercepted reads it: d is get, g the interceptor key.
package r3;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class d_2 {
    public static final CoroutineContext.Key<ContinuationInterceptor> g = ContinuationInterceptor.Key;
    public final CoroutineContext context;

    public d_2(CoroutineContext context) {
        this.context = context;
    }

    public Object d(CoroutineContext.Key<?> key) {
        Object element = context.get(key);
        return element instanceof ContinuationInterceptor ? new K3.t_2((ContinuationInterceptor) element) : element;
    }
}
