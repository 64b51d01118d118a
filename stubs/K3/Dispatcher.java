// Replaces the obfuscated coroutine launcher (kotlinx.coroutines.runBlocking) under its other name.
package K3;

import kotlin.jvm.functions.Function2;

public final class Dispatcher {
    public static Object dispatch(Function2 job) {
        return x_2.j(job);
    }
}
