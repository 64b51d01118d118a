/*
 * Two static AtomicBoolean flags and a list of Closeables; register appends to the list while
 * holding a lock on the list itself.
 */
package startup;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Process-wide switches and the resources registered for shutdown.
public final class Initializer {
    public static final AtomicBoolean disabled = new AtomicBoolean();
    public static final AtomicBoolean closed = new AtomicBoolean();
    public static final List<Closeable> registered = new ArrayList<>();

    private Initializer() {
    }

    public static void register(Closeable closeable) {
        // The lock serializes concurrent register calls on a plain ArrayList, and code that reads
        // or clears the list must hold the same lock. A Closeable registered twice appears in the
        // list twice.
        synchronized (registered) {
            registered.add(closeable);
        }
    }
}
