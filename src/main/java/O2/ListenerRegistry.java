/*
 * Records the latest CallbackSet and passes it to every registered SourceCollector, guarding the
 * listener set with that set's own monitor.
 */
package O2;

import app.events.CallbackSet;
import app.recording.SourceCollector;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** The resumed activity, and the trackers told when it changes. */
public final class ListenerRegistry {
    public static final LinkedHashSet<SourceCollector> listeners = new LinkedHashSet<>();
    public static volatile CallbackSet trackingState;

    public static void update(CallbackSet current) {
        // Stored before dispatch and on every call, even when unchanged, so collectors reading
        // trackingState see the value they are being given.
        trackingState = current;
        ArrayList<SourceCollector> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (SourceCollector collector : copy) {
            collector.dispatch(current);
        }
    }
}
