package R2;

import java.util.List;
import java.util.Map;

/** What is left to upload for one stored user. */
public final class UserUploadConfig {
    public final String a;
    public final String b;
    public final String c;
    public final boolean d;
    public final boolean e;
    public final Map f;
    public final List g;

    public UserUploadConfig(String envId, String userId, String identity, boolean userToSend, boolean identityToSend, Map<String, String> pendingProperties, List<String> sessionIds) {
        this.a = envId;
        this.b = userId;
        this.c = identity;
        this.d = userToSend;
        this.e = identityToSend;
        this.f = pendingProperties;
        this.g = sessionIds;
    }
}
