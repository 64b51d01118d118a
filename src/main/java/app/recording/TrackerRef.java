package app.recording;

/**
 * Wraps the tracker as the listener that startRecording adds to EventRegistry.
 */
public final class TrackerRef {
    public final EventTracker tracker;

    public TrackerRef(EventTracker eventTracker) {
        this.tracker = eventTracker;
    }
}
