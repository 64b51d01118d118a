/*
 * sendSessionMessages drives track uploads: it finds the active session in environmentState, then
 * calls sendTrackBatches for that session first and for the rest afterwards. sendUserUpdates sends
 * up to three messages in a fixed order: user properties, then identify, then pending properties.
 * retriesLeft is a batch budget shared by every call on one instance. Each accepted track batch
 * lowers it by one, and the session loops stop once it reaches zero. Only the holder constructor
 * gives it a nonzero start, so with the other constructor no track batch is ever sent. Every send
 * builds a protobuf message, resolves a fixed route against baseUri, posts it with
 * BaseRecord.uploadMessage, and treats 200 and 400 as done.
 */
package app.upload;


import R2.UserUploadConfig;

import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;

import V2.StoredMessage;

import app.session.parse.BaseRecord;
import app.uploader.DataStoreOperations;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.IdentifyProtos$UserIdentification;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import app.queries.Queries;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import p2.v_2;

import x0.m_2;

import upload.UploadMetadata;

/**
 * Sends stored track messages, user properties and identify calls to the capture API, and records
 * what the server accepted. The send methods cast baseUri to URI and infoProvider to DeviceInfoCollector.
 */
public final class TrackUploader {
    /**
     * Queried at send time for device, application and library info on each user-properties send,
     * and for library info on each identify send.
     */
    public final Object infoProvider;
    /**
     * Routes are resolved against this URI with URI.resolve. An absolute path such as
     * "/api/capture/v2/track" replaces whatever path the base has and keeps only its scheme and
     * authority.
     */
    public final Object baseUri;
    /**
     * Number of track batches that may still be accepted. It goes down only after a 200 or 400 and
     * is never raised again in this class.
     */
    public int retriesLeft;
    /**
     * Set to true after any upload attempt, whatever the status, and never cleared in this class.
     */
    public boolean batchSent;

    /**
     * Leaves retriesLeft at 0 and batchSent at false, the defaults for int and boolean.
     */
    public TrackUploader(DeviceInfoCollector infoProvider, URI uri) {
        this.infoProvider = infoProvider;
        this.baseUri = uri;
    }

    /**
     * Reads and sends one session's stored messages round by round, passing limit to
     * Queries.fetchMessages. It stops when a read comes back empty or the budget is used up. It
     * returns false only when a batch gets a status other than 200 or 400.
     */
    public boolean sendTrackBatches(DataStoreOperations provider, UserUploadConfig config, String sessionId, boolean isCurrentSession, int limit) {
        try {
            // The budget is checked before each read. At 0 nothing is read or sent, and for a past
            // session the deleteSession step below is skipped as well.
            while (this.retriesLeft > 0) {
                String environmentId = config.envId;
                String userId = config.userId;
                List idMessagePairs;
                // The read holds the provider's monitor, the same lock sendUserUpdates takes for
                // its users-table update. The upload itself runs after the lock is released.
                synchronized (provider) {
                    // A null sessionId throws here, inside the lock, before any query runs.
                    Intrinsics.checkNotNullParameter(sessionId, "sessionId");
                    // A closed database yields an empty list in place of query rows.
                    if (!provider.database.isOpen()) {
                        idMessagePairs = CollectionsKt.emptyList();
                    } else {
                        ArrayList rows = Queries.fetchMessages(provider.database, environmentId, userId, sessionId, limit);
                        ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
                        for (StoredMessage row : (ArrayList<StoredMessage>) rows) {
                            // Each pair holds the row id as a Long and the message. The send reads
                            // the message from getSecond() and the id from getFirst().
                            pairs.add(new Pair(Long.valueOf(row.id), row.message));
                        }
                        idMessagePairs = pairs;
                    }
                }
                if (idMessagePairs.isEmpty()) {
                    break;
                }
                x_2 batchBuilder = TrackProtos$MessageBatch.newBuilder();
                ArrayList messages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(idMessagePairs, 10));
                for (Object pair : idMessagePairs) {
                    messages.add((TrackProtos$Message) ((Pair) pair).getSecond());
                }
                // copyOnWrite is called before each static mutator so that the builder's instance
                // belongs to this builder alone before it is changed.
                batchBuilder.copyOnWrite();
                TrackProtos$MessageBatch.addAllMessages((TrackProtos$MessageBatch) batchBuilder.instance, messages);
                batchBuilder.copyOnWrite();
                TrackProtos$MessageBatch.u((TrackProtos$MessageBatch) batchBuilder.instance);
                TrackProtos$MessageBatch trackProtosMessageBatch = (TrackProtos$MessageBatch) batchBuilder.build();
                // The URL is rebuilt every round. If toURL throws, the catch below rethrows the
                // exception unchanged.
                URL url = ((URI) this.baseUri).resolve("/api/capture/v2/track").toURL();
                Intrinsics.checkNotNullExpressionValue(url, "baseUri.resolve(trackRoute).toURL()");
                // Every batch in this loop carries the same metadata, built from config's envId,
                // userId and identity.
                int status = BaseRecord.uploadMessage(url, trackProtosMessageBatch, new UploadMetadata(config.envId, config.userId, config.identity));
                // This is set before the status check, so a failed send still counts as an
                // attempt.
                this.batchSent = true;
                // A 400 is handled like a 200: the batch ids go to provider.deleteMessages and the budget drops
                // by one. Any other status returns at once and leaves later batches and sessions
                // unsent.
                if (status == 200 || status == 400) {
                    ArrayList collector = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(idMessagePairs, 10));
                    for (Object sentPair : idMessagePairs) {
                        // Collects the row ids of exactly this batch, in the order they were read.
                        collector.add(Long.valueOf(((Number) ((Pair) sentPair).getFirst()).longValue()));
                    }
                    provider.deleteMessages(collector);
                    // Example: with retriesLeft at 3 and a session holding rows for five batches,
                    // three batches are sent and accepted. The loop then exits with retriesLeft at
                    // 0, so the session is not deleted even when it is a past one.
                    this.retriesLeft--;
                } else {
                    return false;
                }
            }
            // A nonzero budget here means the loop ended on an empty read, so this past session
            // has nothing left. Only then does provider.deleteSession run. The current session never reaches
            // this call.
            if (!isCurrentSession) {
                if (this.retriesLeft != 0) {
                    provider.deleteSession(config.envId, config.userId, sessionId);
                }
            }
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends the current session first, then every other session in config.sessionIds order. Stops and
     * returns false at the first failed send.
     */
    public boolean sendSessionMessages(DataStoreOperations provider, EnvironmentStateProtos$EnvironmentState environmentState, UserUploadConfig config, int limit) {
        Object currentSession = null;
        // The first pass only looks for the current session. If no id matches, currentSession
        // stays null and sending starts with the second pass.
        Iterator iterator = config.sessionIds.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                String candidateId = (String) candidate;
                CommonProtos$SessionInfo sessionInfo = environmentState.getActiveSession();
                // The current session is the first id in config.sessionIds that matches environmentState's
                // session id. A null session info compares against null.
                if (Intrinsics.areEqual(candidateId, sessionInfo == null ? null : sessionInfo.getId())) {
                    currentSession = candidate;
                    break;
                }
            } else {
                break;
            }
        }
        String currentSessionId = (String) currentSession;
        // The budget is checked here as well as inside sendTrackBatches. Once it is zero, the
        // current session is skipped without a call.
        if (currentSessionId != null && this.retriesLeft > 0 && !sendTrackBatches(provider, config, currentSessionId, true, limit)) {
            return false;
        }
        // The second pass keeps every id that differs from the active session id. Every copy of
        // the current id is left out, while an id listed twice elsewhere is sent twice. Example:
        // ids [a, b, c] with b active send b, then a, then c.
        ArrayList otherSessions = new ArrayList();
        Iterator sessionIterator = config.sessionIds.iterator();
        while (sessionIterator.hasNext()) {
            Object session = sessionIterator.next();
            String sessionId = (String) session;
            CommonProtos$SessionInfo activeSession = environmentState.getActiveSession();
            if (!Intrinsics.areEqual(sessionId, activeSession == null ? null : activeSession.getId())) {
                otherSessions.add(session);
            }
        }
        Iterator pendingIterator = otherSessions.iterator();
        while (true) {
            if (!pendingIterator.hasNext()) {
                break;
            }
            Object pendingSession = pendingIterator.next();
            // Once the budget reaches zero, the remaining sessions are skipped without a call and
            // the method still returns true.
            if (this.retriesLeft > 0 && !sendTrackBatches(provider, config, (String) pendingSession, false, limit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs up to three sends in order: user properties when userToSend is set, identify when
     * identityToSend is set, and pending properties when any exist. It returns false at the first
     * send whose status is neither 200 nor 400, and the later sends are not made. It never reads
     * or changes retriesLeft.
     */
    public boolean sendUserUpdates(DataStoreOperations provider, UserUploadConfig config) {
        try {
            if (config.userToSend) {
                x_2 propertiesBuilder = UserPropertiesProtos$UserProperties.newBuilder();
                String environmentId = config.envId;
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setEnvId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, environmentId);
                String userId = config.userId;
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setUserId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, userId);
                // This first call sends an empty map, not config.pendingProperties, along with device,
                // application and library info.
                Map emptyProperties = MapsKt.emptyMap();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) propertiesBuilder.instance).putAll(emptyProperties);
                // Device, application and library info are fetched here at send time, not stored
                // on the uploader.
                CommonProtos$DeviceInfo deviceInfo = ((DeviceInfoCollector) this.infoProvider).getDeviceInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setDevice((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, deviceInfo);
                CommonProtos$ApplicationInfo applicationInfo = ((DeviceInfoCollector) this.infoProvider).getApplicationInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setApplication((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, applicationInfo);
                CommonProtos$LibraryInfo libraryInfo = ((DeviceInfoCollector) this.infoProvider).getLibraryInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setLibrary((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, libraryInfo);
                UserPropertiesProtos$UserProperties userProperties = (UserPropertiesProtos$UserProperties) propertiesBuilder.build();
                // Both property sends post to this same add_user_properties route.
                URL userPropertiesUrl = ((URI) this.baseUri).resolve("/api/capture/v2/add_user_properties").toURL();
                Intrinsics.checkNotNullExpressionValue(userPropertiesUrl, "baseUri.resolve(addUserPropertiesRoute).toURL()");
                UploadMetadata metadata = new UploadMetadata(config.envId, config.userId, config.identity);
                int userStatus = BaseRecord.uploadMessage(userPropertiesUrl, userProperties, metadata);
                this.batchSent = true;
                // On acceptance, has_sent_user is set under the provider lock. If the database is
                // closed, that write is skipped, yet the method still goes on to the next step.
                if (userStatus == 200 || userStatus == 400) {
                    String sentEnvironmentId = config.envId;
                    String sentUserId = config.userId;
                    synchronized (provider) {
                        if (provider.database.isOpen()) {
                            SQLiteDatabase db = provider.database;
                            Intrinsics.checkNotNullParameter(db, "db");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("has_sent_user", Boolean.TRUE);
                            // Only a row matching both the environment id and the user id is
                            // updated. When no row matches, nothing changes and no error is
                            // raised.
                            db.update("users", contentValues, "environment_id=? AND user_id=?", new String[]{sentEnvironmentId, sentUserId});
                        }
                    }
                } else {
                    return false;
                }
            }
            if (config.identityToSend) {
                x_2 identifyBuilder = IdentifyProtos$UserIdentification.newBuilder();
                String identifyEnvId = config.envId;
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.setEnvId((IdentifyProtos$UserIdentification) identifyBuilder.instance, identifyEnvId);
                String userId = config.userId;
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.setUserId((IdentifyProtos$UserIdentification) identifyBuilder.instance, userId);
                String identity = config.identity;
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.setIdentity((IdentifyProtos$UserIdentification) identifyBuilder.instance, identity);
                o0_2 timeBuilder = Timestamp.newBuilder();
                Intrinsics.checkNotNullExpressionValue(timeBuilder, "newBuilder()");
                // The identify time is the wall-clock time when this message is built.
                Timestamp identifyTime = ProtoConverters.millisToTimestamp(timeBuilder, System.currentTimeMillis());
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.setTime((IdentifyProtos$UserIdentification) identifyBuilder.instance, identifyTime);
                CommonProtos$LibraryInfo identifyLibraryInfo = ((DeviceInfoCollector) this.infoProvider).getLibraryInfo();
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.setLibrary((IdentifyProtos$UserIdentification) identifyBuilder.instance, identifyLibraryInfo);
                identifyBuilder.copyOnWrite();
                IdentifyProtos$UserIdentification.w((IdentifyProtos$UserIdentification) identifyBuilder.instance);
                IdentifyProtos$UserIdentification identification = (IdentifyProtos$UserIdentification) identifyBuilder.build();
                URL identifyUrl = ((URI) this.baseUri).resolve("/api/capture/v2/identify").toURL();
                Intrinsics.checkNotNullExpressionValue(identifyUrl, "baseUri.resolve(identifyRoute).toURL()");
                UploadMetadata identifyMetadata = new UploadMetadata(config.envId, config.userId, config.identity);
                int identifyStatus = BaseRecord.uploadMessage(identifyUrl, identification, identifyMetadata);
                this.batchSent = true;
                if (identifyStatus == 200 || identifyStatus == 400) {
                    // The identify send is recorded through provider.markIdentitySent with the
                    // same environment and user ids that were sent.
                    provider.markIdentitySent(config.envId, config.userId);
                } else {
                    return false;
                }
            }
            // An empty pending map sends no request at all.
            if (!config.pendingProperties.isEmpty()) {
                x_2 propertiesBuilder = UserPropertiesProtos$UserProperties.newBuilder();
                String pendingEnvId = config.envId;
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setEnvId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, pendingEnvId);
                String userId = config.userId;
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setUserId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, userId);
                // Values in config.pendingProperties must be Strings, since the record loop below casts each one.
                LinkedHashMap convertedProperties = ProtoConverters.toProtoValueMap(config.pendingProperties);
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) propertiesBuilder.instance).putAll(convertedProperties);
                CommonProtos$DeviceInfo pendingDeviceInfo = ((DeviceInfoCollector) this.infoProvider).getDeviceInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setDevice((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, pendingDeviceInfo);
                CommonProtos$ApplicationInfo pendingApplicationInfo = ((DeviceInfoCollector) this.infoProvider).getApplicationInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setApplication((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, pendingApplicationInfo);
                CommonProtos$LibraryInfo pendingLibraryInfo = ((DeviceInfoCollector) this.infoProvider).getLibraryInfo();
                propertiesBuilder.copyOnWrite();
                UserPropertiesProtos$UserProperties.setLibrary((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, pendingLibraryInfo);
                UserPropertiesProtos$UserProperties pendingUserProperties = (UserPropertiesProtos$UserProperties) propertiesBuilder.build();
                URL pendingPropertiesUrl = ((URI) this.baseUri).resolve("/api/capture/v2/add_user_properties").toURL();
                Intrinsics.checkNotNullExpressionValue(pendingPropertiesUrl, "baseUri.resolve(addUserPropertiesRoute).toURL()");
                UploadMetadata pendingMetadata = new UploadMetadata(config.envId, config.userId, config.identity);
                int pendingStatus = BaseRecord.uploadMessage(pendingPropertiesUrl, pendingUserProperties, pendingMetadata);
                this.batchSent = true;
                if (pendingStatus == 200 || pendingStatus == 400) {
                    // Each accepted property is recorded through provider.deletePendingUserProperty one entry at a time.
                    for (Map.Entry entry : (Set<Map.Entry>) config.pendingProperties.entrySet()) {
                        // Each entry is removed using the same key and value that were sent in
                        // this message.
                        provider.deletePendingUserProperty(config.envId, config.userId, (String) entry.getKey(), (String) entry.getValue());
                    }
                } else {
                    return false;
                }
            }
            // Reaching this line means every enabled send was accepted, or that none was enabled.
            return true;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts the batch budget at the number of elements in holder.h, read as a v_2 array. For
     * example, three elements allow three accepted track batches. batchSent starts as false.
     */
    public TrackUploader(m_2 holder, KeyEvent keyEvent) {
        this.baseUri = holder;
        this.retriesLeft = ((v_2[]) holder.h).length;
        this.batchSent = false;
        this.infoProvider = keyEvent;
    }

    // Rethrows any throwable unchanged, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
