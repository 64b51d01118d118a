/*
 * Finds environments whose stored data has outlived the retention period and drops them from the
 * tracker's state. Under the data store's lock, it queries for stale environment ids relative to
 * the given env, user and session. It then removes each id from the state manager's cache and
 * queues a storage task for it.
 */
package app.recording;

import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import app.environment.SessionManager;
import state.SessionHolder;
import app.queries.Queries;
import app.storage.Storage;
import sdkcore.SdkActionTask;
import app.uploader.DataStoreOperations;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Date;

public final class StaleEnvironmentCleaner extends Lambda implements Function0 {
    public final EventTracker owner;
    public final EnvironmentStateProtos$EnvironmentState state;
    public final CommonProtos$SessionInfo session;
    public final Date date;
    public final SessionHolder config;

    public StaleEnvironmentCleaner(EventTracker eventTracker, EnvironmentStateProtos$EnvironmentState environment,
            CommonProtos$SessionInfo session, Date date, SessionHolder config) {
        super(0);
        this.owner = eventTracker;
        this.state = environment;
        this.session = session;
        this.date = date;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        DataStoreOperations sessionSource = (DataStoreOperations) owner.lazyDataStore.getValue();
        String envId = state.getEnvId();
        String userId = state.getUserId();
        String sessionId = session.getId();
        Date fromBase = this.date;
        // Retention period in days, turned into a negative offset in milliseconds
        long fromOffset = config.settings.retentionDays() * -86400 * 1000L;
        // For 30 retention days the offset is -2,592,000,000 ms, so from lies 30 days before date;
        // to is derived the same way.
        Date from = new Date(fromBase.getTime() + fromOffset);
        Date toBase = this.date;
        long toOffset = config.settings.retentionDays() * -86400 * 1000L;
        Date to = new Date(toBase.getTime() + toOffset);
        Iterable staleEntries;
        // A closed database yields an empty list, so the loop below removes nothing.
        synchronized (sessionSource) {
            if (!sessionSource.database.isOpen()) {
                staleEntries = EmptyList.INSTANCE;
            } else {
                staleEntries = Queries.fetchStaleEnvironmentIds(sessionSource.database, envId, userId, sessionId, from, to);
            }
        }
        EventTracker tracker = owner;
        for (Pair entry : (Iterable<Pair>) staleEntries) {
            // Only the first element of each returned pair, the environment id, is used.
            String environmentId = (String) entry.getFirst();
            SessionManager stateManager = tracker.getStateManager();
            stateManager.environmentCache.remove(environmentId);
            // Once the in-memory cache entry is dropped, an SdkActionTask of kind 11 with the
            // storage and id is queued on the storage's own queue rather than run here.
            Storage storageSource = stateManager.stateStore;
            SdkActionTask action = new SdkActionTask(11, storageSource, environmentId);
            storageSource.queue.execute(action);
        }
        return Unit.INSTANCE;
    }
}
