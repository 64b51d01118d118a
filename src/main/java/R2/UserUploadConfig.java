/*
 * Plain holder built once per stored user. The map and list are kept as passed, not copied, and
 * the fields are typed raw even though the constructor takes String maps and lists.
 */
package R2;

import java.util.List;
import java.util.Map;

/** What is left to upload for one stored user. */
public final class UserUploadConfig {
    public final String envId;
    public final String userId;
    public final String identity;
    public final boolean userToSend;
    public final boolean identityToSend;
    public final Map pendingProperties;
    public final List sessionIds;

    public UserUploadConfig(String envId, String userId, String identity, boolean userToSend, boolean identityToSend, Map<String, String> pendingProperties, List<String> sessionIds) {
        this.envId = envId;
        this.userId = userId;
        this.identity = identity;
        this.userToSend = userToSend;
        this.identityToSend = identityToSend;
        this.pendingProperties = pendingProperties;
        this.sessionIds = sessionIds;
    }
}
