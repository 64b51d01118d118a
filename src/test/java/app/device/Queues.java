package app.device;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: waits, three rounds over, until each queue has run what was on it, so work they hand each other is done too. */
public final class Queues {

    public static void drain(AsyncTaskRunner... queues) throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (AsyncTaskRunner queue : queues) {
                CountDownLatch done = new CountDownLatch(1);
                queue.execute(() -> {
                    done.countDown();
                    return null;
                });
                assertTrue(done.await(5, TimeUnit.SECONDS));
            }
        }
    }
}
