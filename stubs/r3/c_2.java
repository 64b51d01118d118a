// Stand-in for kotlin.coroutines.Continuation under its obfuscated name.
package r3;

import kotlin.coroutines.Continuation;

public interface c_2<T> extends Continuation<T> {
}
