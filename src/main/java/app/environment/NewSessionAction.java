/*
 * Starts a new session or extends the current one for a given timestamp, running against the
 * shared holder. With nothing loaded it only logs and returns a default AppInfo. Otherwise
 * SessionManager.applyState chooses between a new session, an extension when forceSession is true,
 * or no change, and writes its outcome into the returned result.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Date;

import state.AppInfo;
import state.SessionHolder;

import enums.EnumHelper;

import logging.SdkLog;

import kotlin.jvm.functions.Function1;

public final class NewSessionAction extends Lambda implements Function1 {
    public final SessionManager sessionManager;
    public final Date timestamp;
    public final boolean forceSession;
    /**
     * Passed straight through to applyState; SessionManager.newSession always sets it to false.
     */
    public final boolean isUpdate;

    public NewSessionAction(SessionManager sessionManager, Date date, boolean forceSession, boolean isUpdate) {
        super(1);
        this.sessionManager = sessionManager;
        this.timestamp = date;
        this.forceSession = forceSession;
        this.isUpdate = isUpdate;
    }

    @Override
    public final Object invoke(Object obj) {
        SessionHolder current = (SessionHolder) obj;
        Intrinsics.checkNotNullParameter(current, "state");
        AppInfo result = new AppInfo();
        if (current.equals(SessionHolder.EMPTY)) {
            if (EnumHelper.compare(SdkLog.level, 6) >= 0) {
                SdkLog.logger.log(6, "No current environment loaded. New session will not be created.", null, null);
            }
        } else {
            this.sessionManager.applyState(current, result, this.timestamp, this.forceSession, this.isUpdate);
        }
        return result;
    }
}
