package app.requests;

import kotlin.coroutines.Continuation;

import java.util.TimerTask;

/** A bridge request waiting for its answer: the suspended caller and the timeout job. */
public final class PendingRequest {
    public final Waiter waiter;
    public final TimerTask timeout;

    public PendingRequest(Continuation continuation, TimerTask timeout) {
        this.waiter = new Waiter(continuation);
        this.timeout = timeout;
    }

    public static final class Waiter {
        public final Continuation continuation;

        public Waiter(Continuation continuation) {
            this.continuation = continuation;
        }
    }
}
