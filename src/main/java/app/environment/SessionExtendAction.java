/*
 * Extends the active session to a fixed end time. It logs the session id and the new end, sets the
 * environment's expiry to endTime, and refreshes the last observed application version. The holder
 * is read only for the log message; all changes go into the environment builder the caller passes
 * in and later builds.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import app.device.DeviceInfoCollector;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.util.Date;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import state.SessionHolder;

import enums.EnumHelper;

import logging.SdkLog;

public final class SessionExtendAction extends Lambda implements Function2 {
    public final SessionHolder state;
    /**
     * Milliseconds since the epoch, the same unit that SessionManager.applyState compares against
     * timestamp.getTime(). For example, 90000 is 90 seconds after the epoch.
     */
    public final long endTime;
    public final DeviceInfoCollector infoBuilder;

    public SessionExtendAction(SessionHolder sessionHolder, long endTime, DeviceInfoCollector deviceInfoCollector) {
        super(2);
        this.state = sessionHolder;
        this.endTime = endTime;
        this.infoBuilder = deviceInfoCollector;
    }

    @Override
    public final Object invoke(Object environmentArg, Object pageviewArg) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentArg;
        PageviewInfoBuilder pageviewInfoBuilder = (PageviewInfoBuilder) pageviewArg;
        Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
        Intrinsics.checkNotNullParameter(pageviewInfoBuilder, "<anonymous parameter 1>");
        long endTime;
        // The message is built before the level check, so the active session is read even when the
        // message will not be logged.
        String message = "Extended session with ID: " + this.state.environment.getActiveSession().getId() + " to " + new Date(endTime = this.endTime) + ".";
        Intrinsics.checkNotNullParameter(message, "message");
        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
            SdkLog.logger.log(5, message, null, null);
        }
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setExpiresAt((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, endTime);
        CommonProtos$ApplicationInfo applicationInfo = this.infoBuilder.getApplicationInfo();
        environmentBuilder.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setLastObservedVersion((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, applicationInfo);
        return Unit.INSTANCE;
    }
}
