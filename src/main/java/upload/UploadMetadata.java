package upload;

// Who an upload is for; apiKey carries the identity and may be null.
public final class UploadMetadata {
    public final String envId;
    public final String userId;
    public final String apiKey;

    public UploadMetadata(String envId, String userId, String apiKey) {
        this.envId = envId;
        this.userId = userId;
        this.apiKey = apiKey;
    }
}
