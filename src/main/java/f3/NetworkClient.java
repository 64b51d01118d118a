package f3;

// A slot filled once: EventTracker keeps its TrackUploader here, ActionWrapper kind 7 the UploadCoordinator.
public final class NetworkClient {
    public Object instance;
}
