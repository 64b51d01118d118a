/*
 * Runs session work for the tracker as a no-argument Kotlin function chosen by kind. Kind 0 asks
 * the state manager for a new session, kind 1 reads the current session id, and any other kind
 * applies a SessionTransform. Kind 0 and the default kind start a session whenever the resulting
 * app info reports changes.
 */
package app.recording;

import app.actions.SessionTransform;
import enums.EnumHelper;
import app.environment.SessionManager;
import logging.SdkLog;
import state.EnvironmentSnapshot;
import state.SessionHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Date;

public final class SessionTask extends Lambda implements Function0 {
    public final int kind;
    public final EventTracker owner;
    public final Date date;

    public SessionTask(EventTracker eventTracker, Date date, int mode) {
        super(0);
        this.kind = mode;
        this.owner = eventTracker;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    EventTracker owner = this.owner;
                    SessionManager stateManager = owner.getStateManager();
                    Date date = this.date;
                    // newSession is called with false here, while the uncommitted-interaction path
                    // in EventTask passes true.
                    EnvironmentSnapshot snapshot = SessionManager.newSession(stateManager, false, date);
                    if (snapshot.appInfo.hasChanges()) {
                        owner.startSession(snapshot, date, null);
                    }
                    // The caller receives the current environment state, not the whole snapshot.
                    return snapshot.current.environment;
                }
            case 1:
                {
                    // Returns the current session id, or null once the session has expired
                    EventTracker owner = this.owner;
                    long expirationTime = SessionHolder.from(owner.getStateManager().state).environment.getExpiresAt();
                    long time = this.date.getTime();
                    String sessionId = null;
                    // Expiry is strict. With expiresAt at 1000, a date of 1000 still returns the
                    // id, while 1001 logs a warning and returns null.
                    if (expirationTime < time) {
                        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                            SdkLog.logger.log(5,
                                    "Heap.getSessionId was called after the session expired and will return null. To get a valid session in this scenario, use fetchSessionId instead.",
                                    null, null);
                        }
                    } else {
                        String id = SessionHolder.from(owner.getStateManager().state).environment.getActiveSession().getId();
                        // An empty id is reported as null, the same as an expired session.
                        if (id.length() > 0) {
                            sessionId = id;
                        }
                    }
                    return sessionId;
                }
            default:
                {
                    EventTracker owner = this.owner;
                    SessionManager stateManager = owner.getStateManager();
                    Date date = this.date;
                    // SessionTransform is created with the date and kind 4. Unlike kind 0, an
                    // unchanged state still announces the session through notifySessionStart.
                    EnvironmentSnapshot snapshot = stateManager.runAction(new SessionTransform(date, stateManager, 4));
                    Object result;
                    if (snapshot.appInfo.hasChanges()) {
                        // The result is whatever startSession returns, or Unit when the session
                        // was only announced.
                        result = owner.startSession(snapshot, date, null);
                    } else {
                        owner.notifySessionStart(snapshot, date, null, null);
                        result = Unit.INSTANCE;
                    }
                    return result;
                }
        }
    }
}
