/*
 * Owns the single mutable session holder, a cache of environment states keyed by envId, and the
 * storage used to persist them. Every change goes through runAction: the action edits the live
 * holder, the manager snapshots it, and when the resulting environment differs from the cached
 * copy, the manager updates the cache and queues a save on storage. applyState holds the expiry
 * rule that the session actions share.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;

import transitions.TransitionHandler;

import app.device.DeviceInfoCollector;

import app.storage.Storage;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;
import java.util.LinkedHashMap;

import sdkcore.SdkActionTask;

import state.AppInfo;
import state.EnvironmentSnapshot;
import state.SessionHolder;

import kotlin.jvm.functions.Function1;

public final class SessionManager {
    public static final TransitionHandler transitionHandler = new TransitionHandler(19);
    public final Storage stateStore;
    public final DeviceInfoCollector infoBuilder;
    public final SessionHolder state;
    /**
     * Maps envId to the last environment state queued for saving. It is used to skip saves when
     * nothing changed, and EnvironmentRemovalAction removes entries from it.
     */
    public final LinkedHashMap environmentCache;

    public SessionManager(Storage stateStoreService, DeviceInfoCollector infoBuilder) {
        Intrinsics.checkNotNullParameter(stateStoreService, "stateStoreService");
        Intrinsics.checkNotNullParameter(infoBuilder, "infoBuilder");
        this.stateStore = stateStoreService;
        this.infoBuilder = infoBuilder;
        this.state = SessionHolder.from(SessionHolder.EMPTY);
        this.environmentCache = new LinkedHashMap<>();
    }

    public static EnvironmentSnapshot newSession(SessionManager sessionManager, boolean forceSession, Date timestamp) {
        // getClass() throws NullPointerException for a null manager before any work starts.
        sessionManager.getClass();
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        return sessionManager.runAction(new NewSessionAction(sessionManager, timestamp, forceSession, false));
    }

    public final void applyState(SessionHolder state, AppInfo result, Date timestamp, boolean forceSession, boolean isUpdate) {
        long sessionEndTime = state.environment.getExpiresAt();
        long time = timestamp.getTime();
        TransitionHandler handler = transitionHandler;
        // Expiry and timestamp are both in milliseconds, and a session counts as expired only when
        // it ends strictly before the timestamp. For example, expiresAt 5000 with timestamp 6000
        // starts a new session. 5000 with 5000 counts as live and is extended only when
        // forceSession is true; otherwise nothing changes.
        if (sessionEndTime < time) {
            handler.startNewSession(state, result, timestamp, this.infoBuilder, isUpdate);
        } else if (forceSession) {
            TransitionHandler.extendSession(handler, state, timestamp, result, this.infoBuilder);
        }
    }

    public final EnvironmentSnapshot runAction(Function1 action) {
        SessionHolder state = this.state;
        AppInfo result = (AppInfo) action.invoke(state);
        // The snapshot is taken after the action, so it reflects the action's edits.
        SessionHolder current = SessionHolder.from(state);
        String envId = current.environment.getEnvId();
        Intrinsics.checkNotNullExpressionValue(envId, "current.environment.envId");
        // An environment with an empty envId is never cached or saved.
        if (envId.length() > 0) {
            LinkedHashMap linkedHashMap = this.environmentCache;
            // A missing cache entry compares unequal, so the first state seen for an envId is
            // always saved. Proto messages compare by value, so an unchanged environment is not
            // queued again.
            if (!Intrinsics.areEqual(linkedHashMap.get(current.environment.getEnvId()), current.environment)) {
                String cacheKey = current.environment.getEnvId();
                Intrinsics.checkNotNullExpressionValue(cacheKey, "current.environment.envId");
                linkedHashMap.put(cacheKey, current.environment);
                EnvironmentStateProtos$EnvironmentState environmentState = current.environment;
                Storage storage = this.stateStore;
                storage.getClass();
                Intrinsics.checkNotNullParameter(environmentState, "environmentState");
                SdkActionTask sdkTask = new SdkActionTask(12, storage, environmentState);
                storage.queue.execute(sdkTask);
            }
        }
        return new EnvironmentSnapshot(current, result);
    }
}
