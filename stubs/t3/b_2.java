// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl: i caches the intercepted continuation, b() gives the context.
package t3;

public abstract class b_2 implements r3.c_2<Object> {
    public r3.c_2 i;

    public r3.d_2 b() {
        return new r3.d_2(getContext());
    }
}
