/*
 * Runs one of two tracking actions, picked by which constructor built the task. Mode 0 applies an
 * identify action for the given name through the session manager. Depending on whether the
 * resulting snapshot reports changes, it then either starts a session or only notifies the tracker
 * of a session start. Mode 1 validates an event name and returns a fresh session snapshot, but
 * only when an environment is loaded; otherwise it returns null.
 */
package app.recording;

import app.environment.SessionManager;
import app.identity.IdentifySessionAction;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import logging.SdkLog;
import state.EnvironmentSnapshot;
import state.SessionHolder;
import enums.EnumHelper;

import java.util.Date;

public final class EventTrackingTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    /**
     * The (host, name, timestamp) constructor sets 0 and the (name, host, timestamp) constructor
     * sets 1; every value other than 0 takes the event-name branch.
     */
    public final int mode;
    public final EventTracker host;
    public final String name;
    public final Date timestamp;

    public EventTrackingTask(EventTracker host, String name, Date timestamp) {
        super(0);
        this.mode = 0;
        this.host = host;
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                EventTracker target = this.host;
                SessionManager manager = target.getStateManager();
                manager.getClass();
                String identity = this.name;
                Intrinsics.checkNotNullParameter(identity, "identity");
                Date timestamp = this.timestamp;
                EnvironmentSnapshot snapshot = manager.runAction(new IdentifySessionAction(identity, timestamp, manager, 1));
                Object result;
                // A snapshot with pending changes goes through startSession, whose return value
                // becomes the task's result; an unchanged snapshot only triggers the start
                // notification and yields Unit.
                if (snapshot.appInfo.hasChanges()) {
                    result = target.startSession(snapshot, timestamp, null);
                } else {
                    target.notifySessionStart(snapshot, timestamp, null, null);
                    result = Unit.INSTANCE;
                }
                return result;
            }
            default: {
                String name = this.name;
                // Names must be 1 to 1024 UTF-16 code units long, since String.length counts code
                // units: both "" and a 1025-unit name are logged at level 5 and yield null.
                if (name.length() == 0) {
                    if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                        SdkLog.logger.log(5, "Event name is empty. Ignoring call to Heap.track.", null, null);
                    }
                } else if (name.length() > 1024) {
                    if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                        SdkLog.logger.log(5, "Event name is too long, exceeds 1024 UTF-16 code units. Ignoring call to Heap.track.", null, null);
                    }
                } else {
                    EventTracker host = this.host;
                    SessionManager manager = host.getStateManager();
                    Date timestamp = this.timestamp;
                    // The snapshot is computed before the loaded-environment check, so this call
                    // runs even when the event is then dropped and null is returned.
                    EnvironmentSnapshot snapshot = SessionManager.newSession(manager, true, timestamp);
                    if (SessionHolder.from(host.getStateManager().state).equals(SessionHolder.EMPTY)) {
                        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
                            SdkLog.logger.log(5, "No current environment loaded. Event will not be tracked.", null, null);
                        }
                    } else {
                        return snapshot;
                    }
                }
                return null;
            }
        }
    }

    public EventTrackingTask(String name, EventTracker host, Date timestamp) {
        super(0);
        this.mode = 1;
        this.name = name;
        this.host = host;
        this.timestamp = timestamp;
    }
}
