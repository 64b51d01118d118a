/*
 * Invoker that ignores its arguments and always throws the throwable it was built with.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

public final class FailedInvoker implements Invoker {
    public final Throwable failure;

    public FailedInvoker(Throwable failure) {
        this.failure = failure;
    }

    @Override
    public final Object invoke(Object result, Continuation completion) {
        try {
            // Going through sneakyThrow lets a checked throwable leave invoke unchanged, although
            // invoke declares none.
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
