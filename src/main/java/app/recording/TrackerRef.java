package app.recording;

import plugins.BridgeRegistry;

import java.util.ArrayList;
import java.util.Date;

/**
 * Wraps the tracker as the listener that startRecording adds to EventRegistry.
 */
public final class TrackerRef {
    public final EventTracker tracker;

    public TrackerRef(EventTracker eventTracker) {
        this.tracker = eventTracker;
    }

    /** Tells every source and bridge the app went to the foreground (or background). */
    public final void onVisibilityChanged(boolean foreground, Date timestamp) {
        BridgeRegistry registry = tracker.getBridgeRegistry();
        tracker.eventQueue.execute(new BridgeNotifier(new ArrayList(registry.sources.values()), registry.bridges, timestamp, foreground ? 0 : 1));
    }
}
