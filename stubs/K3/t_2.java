// Stand-in for a coroutine dispatcher: holds the context's real interceptor.
package K3;

import kotlin.coroutines.ContinuationInterceptor;

public final class t_2 implements r3.e_2 {
    public final ContinuationInterceptor g;

    public t_2(ContinuationInterceptor g) {
        this.g = g;
    }
}
