/*
 * Stores one message for a given environment and session through the tracker's uploader
 * operations, then logs it. The environment state supplies the environment and user ids, and the
 * session supplies the session id. These ids go with the timestamp, message builder and callback
 * into a single insertMessage call.
 */
package app.recording;

import app.action.ActionWrapper;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import logging.SdkLog;
import S2.MessageBuilder;
import app.session.SessionContext;
import app.uploader.DataStoreOperations;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;

public final class EnvironmentUpdateTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final EventTracker host;
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final CommonProtos$SessionInfo session;
    public final Date timestamp;
    public final MessageBuilder listener;
    public final SessionContext callback;

    public EnvironmentUpdateTask(EventTracker host, EnvironmentStateProtos$EnvironmentState environment,
                                 CommonProtos$SessionInfo session, Date timestamp,
                                 MessageBuilder listener, SessionContext callback) {
        super(0);
        this.host = host;
        this.environment = environment;
        this.session = session;
        this.timestamp = timestamp;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Each id is checked for null before the insert, so a missing id throws with the failing
        // expression named instead of being passed on to storage.
        DataStoreOperations target = host.getUploaderOperations();
        EnvironmentStateProtos$EnvironmentState env = environment;
        String envId = env.getEnvId();
        Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
        String userId = env.getUserId();
        Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
        String sessionId = session.getId();
        Intrinsics.checkNotNullExpressionValue(sessionId, "session.id");
        MessageBuilder msgBuilder = listener;
        SessionContext cb = callback;
        target.insertMessage(envId, userId, sessionId, timestamp, msgBuilder, cb);
        // Logging happens only after insertMessage returns, and it uses the same message builder
        // that was stored.
        SdkLog.logLazily(new ActionWrapper(6, msgBuilder));
        return Unit.INSTANCE;
    }
}
