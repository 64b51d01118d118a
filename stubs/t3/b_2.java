// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl: i caches the intercepted continuation, b() gives the context.
package t3;

import kotlin.coroutines.Continuation;

public abstract class b_2 implements Continuation<Object> {
    public Continuation i;

    public r3.d_2 b() {
        return new r3.d_2(getContext());
    }
}
