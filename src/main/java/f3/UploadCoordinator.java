/*
 * Each pass resets the uploader's budget and sent flag, then works through the stored users'
 * configs in order. It pairs each config with an environment state: the live one for the current
 * environment, the cached one otherwise, or the default when none is cached. Unless stopped, the
 * pass reschedules itself on handler after interval milliseconds, even after an exception.
 * uploader, dataStoreOperations, stateManager and handler are plain fields that need setting
 * before a pass runs.
 */
package f3;

import R2.UserUploadConfig;

import android.os.Handler;
import android.os.HandlerThread;

import app.environment.SessionManager;
import app.upload.TrackUploader;
import app.uploader.DataStoreOperations;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.SdkLog;

// Runs upload passes on its own thread: per stored user, user updates then session messages, within a batch budget.
public final class UploadCoordinator {
    public static final long interval = 15000;
    public static final int limit = 100;
    public static final int budget = 10;
    /**
     * Checked at both ends of a pass, so setting it mid-pass lets that pass finish but stops the
     * reschedule.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final AtomicBoolean running = new AtomicBoolean(false);
    public TrackUploader uploader;
    public DataStoreOperations dataStoreOperations;
    public SessionManager stateManager;
    public final HandlerThread handlerThread = new HandlerThread("UploadCoordinator");
    public Handler handler;
    public final Runnable uploadRunnable = this::uploadPass;
    public final long initialDelay = 5000;

    private void uploadPass() {
        if (stopped.get()) {
            return;
        }
        TrackUploader uploader = this.uploader;
        DataStoreOperations store = this.dataStoreOperations;
        // Set once per pass, so the ten retries are shared by all users rather than given to each.
        uploader.retriesLeft = budget;
        uploader.batchSent = false;
        try {
            // Sessions are listed before the current one is read: a session started in between is
            // then absent from the list, never taken for a past one and dropped once drained.
            List<UserUploadConfig> configs = store.loadUploadConfigs();
            EnvironmentStateProtos$EnvironmentState current = stateManager.state.environment;
            for (UserUploadConfig config : configs) {
                EnvironmentStateProtos$EnvironmentState environment = config.envId.equals(current.getEnvId()) ? current
                        : (EnvironmentStateProtos$EnvironmentState) stateManager.environmentCache.get(config.envId);
                if (environment == null) {
                    environment = EnvironmentStateProtos$EnvironmentState.getDefaultInstance();
                }
                // Session messages are tried only after user updates succeed. A false from either,
                // or an exhausted budget, leaves the remaining users for the next pass.
                if (!uploader.sendUserUpdates(store, config) || !uploader.sendSessionMessages(store, environment, config, limit)
                        || uploader.retriesLeft == 0) {
                    break;
                }
            }
            if (!uploader.batchSent) {
                SdkLog.log("Nothing to upload.", null, 6);
            }
        } catch (Exception e) {
            // An exception ends the pass early but still falls through to the reschedule.
            SdkLog.log("Upload pass failed.", e, 2);
        }
        if (!stopped.get()) {
            handler.postDelayed(uploadRunnable, interval);
        }
    }
}
