/*
 * Keeps one shared visibility state and tells every registered TrackerRef on each real change. The
 * listener set is guarded by lock, while eventBuilder is volatile and read without it.
 */
package O2;

import S2.EventBuilder;
import app.recording.TrackerRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

/** Whether the app is in the foreground, and the trackers told when that changes. */
public final class EventRegistry {
    public static final EventRegistry state = new EventRegistry();
    public static final LinkedHashSet<TrackerRef> listeners = new LinkedHashSet<>();
    public static final ReentrantLock lock = new ReentrantLock();
    public volatile EventBuilder eventBuilder = EventBuilder.UNKNOWN;

    public static boolean isActive() {
        return state.eventBuilder == EventBuilder.FOREGROUND;
    }

    public static void update(boolean foreground, Date timestamp) {
        EventBuilder next = foreground ? EventBuilder.FOREGROUND : EventBuilder.BACKGROUND;
        // Repeated reports are dropped, so two update(true) calls in a row notify listeners only
        // once.
        if (state.eventBuilder == next) {
            return;
        }
        state.eventBuilder = next;
        ArrayList<TrackerRef> copy;
        lock.lock();
        try {
            // Listeners are copied under the lock and called outside it, so a callback can add or
            // remove trackers without deadlock or concurrent modification.
            copy = new ArrayList<>(listeners);
        } finally {
            lock.unlock();
        }
        for (TrackerRef ref : copy) {
            ref.onVisibilityChanged(foreground, timestamp);
        }
    }
}
