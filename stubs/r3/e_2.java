// Stand-in for kotlin.coroutines.ContinuationInterceptor as RumParsers.intercepted casts it.
package r3;

public interface e_2 {
}
