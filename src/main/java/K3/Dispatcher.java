package K3;

import kotlin.jvm.functions.Function2;

/** Runs a coroutine job to its end on the calling thread. */
public final class Dispatcher {
    public static Object dispatch(Function2 job) {
        return x_2.j(job);
    }
}
