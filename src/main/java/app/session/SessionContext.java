/*
 * Groups an environment id, user id, session id and timestamp into one immutable value; nothing is
 * validated, so any field may be null.
 */
package app.session;

import java.util.Date;

public final class SessionContext {
    public final String environmentId;
    public final String userId;
    public final String sessionId;
    public final Date timestamp;

    public SessionContext(String environmentId, String userId, String sessionId, Date timestamp) {
        this.environmentId = environmentId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }
}
