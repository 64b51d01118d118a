/*
 * Optionally evicts the loaded environment from the manager's cache and queues a storage task for
 * its envId. It then resets the shared holder and returns an AppInfo with stop set. It runs as a
 * runAction step against the holder the manager owns.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sdkcore.SdkActionTask;

import app.storage.Storage;

import state.AppInfo;
import state.SessionHolder;

import kotlin.jvm.functions.Function1;

public final class EnvironmentRemovalAction extends Lambda implements Function1 {
    public final boolean removeEnvironment;
    public final SessionManager sessionManager;

    public EnvironmentRemovalAction(boolean removeEnvironment, SessionManager sessionManager) {
        super(1);
        this.removeEnvironment = removeEnvironment;
        this.sessionManager = sessionManager;
    }

    @Override
    public final Object invoke(Object obj) {
        SessionHolder state = (SessionHolder) obj;
        Intrinsics.checkNotNullParameter(state, "state");
        if (this.removeEnvironment) {
            // envId is read before state.reset() runs, so the eviction and the storage task both
            // name the environment that was loaded when the action started.
            String envId = state.environment.getEnvId();
            Intrinsics.checkNotNullExpressionValue(envId, "state.environment.envId");
            SessionManager sessionManager = this.sessionManager;
            sessionManager.environmentCache.remove(envId);
            Storage storage = sessionManager.stateStore;
            storage.getClass();
            SdkActionTask sdkTask = new SdkActionTask(11, storage, envId);
            storage.queue.execute(sdkTask);
        }
        // The reset happens whether or not removeEnvironment is set.
        state.reset();
        AppInfo result = new AppInfo();
        // stop is set on every call, including when nothing was evicted.
        result.stop = true;
        return result;
    }
}
