/*
 * Runs one branch of a switch on the action int when invoked, reading its inputs from subject and
 * value, which each branch casts to the types it expects. Some branches only build text (missing
 * SDK instance, modified tag, consent migration, foreign file). Others change shared state and
 * return Unit: registering the RUM feature, setting the database limit, filling a user identity,
 * removing a listener, timing out a bridge call. The rest return a value such as a File, a call
 * key or a new NamedComponent. Actions 11 and 12 delegate to private helpers that delete or write
 * an environment file under Storage.LOCK.
 */
package sdkcore;

import app.action.AddUserPropertiesTask;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import I1.CoreAttributes;
import I1.RumFeature;
import I1.FeatureCore;

import app.recording.EventTracker;

import kotlin.text.StringsKt;

import kotlin.NoWhenBranchMatchedException;
import K3.x_2;

import app.device.DeviceInfoCollector;
import app.device.ProtoConverters;

import app.session.parse.BaseRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.record.PageviewRecord;
import app.requests.PendingRequest;
import app.session.SessionContext;
import app.storage.Storage;
import app.uploader.DataStoreOperations;

import enums.EnumHelper;

import logging.SdkLog;

import state.SessionHolder;

import consent.TrackingConsent;

import io.heap.core.Options;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;

import kotlin.Unit;

public final class SdkActionTask extends Lambda implements kotlin.jvm.functions.Function0 {

	/**
	 * Selects the switch branch; any value outside 0 to 15 reaches the default branch.
	 */
	public final int action;

	/**
	 * Untyped inputs whose meaning depends on action, e.g. action 0 expects subject to be the
	 * instance name and value the captured Throwable.
	 */
	public final Object subject, value;

	public SdkActionTask(int action, Object subject, Object value) {
		// Arity 0 matches Function0, whose invoke takes no arguments.
		super(0);
		this.action = action;
		this.subject = subject;
		this.value = value;
	}

	/**
	 * Parameter order differs from the other constructor: value comes second and subject third as
	 * a String, so check which overload a call resolves to.
	 */
	public SdkActionTask(int action, Object value, String subject) {
		super(0);
		this.action = action;
		this.value = value;
		this.subject = subject;
	}

	@Override
	public final Object invoke() {
		switch (action) {
			case 0: {
				Locale locale = Locale.US;
				Throwable val = (Throwable) value;
				Intrinsics.checkNotNullExpressionValue(val, "stackCapture");
				String message = "SDK instance with name %s is not found, returning no-op" +
					" implementation. Please make sure to call Datadog.initialize([instanceName])" +
					" before getting the instance. SDK instance was requested from:\n%s";
				// The first text line is the Throwable's own description and the rest are its
				// frames. With 4 lines, keptCount is 3 and indices 1 to 3 are copied; with 2 lines
				// only the last line is kept; a single line yields an empty list.
				List stackTraceList = StringsKt.lines(ExceptionsKt.stackTraceToString(val));
				int keptCount = stackTraceList.size() - 1;
				// Drop the first line of the stack trace text
				List list = keptCount <= 0 ?
					CollectionsKt.emptyList() : keptCount == 1 ? BaseRecord.wrapInList(CollectionsKt.last(stackTraceList)) : new ArrayList(keptCount);
				if (keptCount > 1) {
					// Both copy paths give the same list; the iterator path avoids repeated
					// indexed get on lists without fast random access.
					if (!(stackTraceList instanceof RandomAccess)) {
						ListIterator listIterator = stackTraceList.listIterator(1);
						while (listIterator.hasNext()) {
							list.add(listIterator.next());
						}
					} else {
						int lineCount = stackTraceList.size();
						for (int index = 1; index < lineCount; index++) {
							list.add(stackTraceList.get(index));
						}
					}
				}
				// A limit of -1 means no truncation, so the "..." marker is never appended.
				return String.format(locale, message, (String) subject,
					CollectionsKt.joinToString(list, "\n", "", "", -1, "...", null));
			}
			case 1: {
				FeatureCore core = (FeatureCore) subject;
				G1.CoreConfig config = G1.CoreConfig.copy(core.getConfig(), null, false, null, null, null, null,
					0, 0, 1, null, null, 0L, 0L, 32135);
				RumFeature rumFeature = new RumFeature(core, config, 0);
				// Registered under the key "rum", built from the config copy rather than the
				// core's own.
				core.features.register("rum", rumFeature);
				// Merges the attributes carried in value into the core's attributes.
				core.attributes.putAll(((CoreAttributes) value).values);
				return Unit.INSTANCE;
			}
			case 2: {
				EventTracker tracker = (EventTracker) subject;
				// With no session loaded, the properties are dropped and only a message is logged.
				if (SessionHolder.from(tracker.getStateManager().state).equals(SessionHolder.EMPTY)) {
					if (EnumHelper.compare(SdkLog.level, 5) >= 0)
						SdkLog.logger.log(5,
							"No current environment loaded. User properties will not be added.",
							null, null);
				} else {
					LinkedHashMap map = ProtoConverters.sanitizeAttributes((Map)
						value);
					// The session holder is read again here and handed to the queued task together
					// with the sanitized map.
					SessionHolder holder = SessionHolder.from(tracker.getStateManager().state);
					tracker.eventQueue.execute(new AddUserPropertiesTask(map, tracker, holder, 1));
				}
				return Unit.INSTANCE;
			}
			case 3:
				((EventTracker) subject).asyncTransformPipeline.lockAndCheck((SessionContext) value);
				return Unit.INSTANCE;
			case 4: {
				EventTracker tracker = (EventTracker) subject;
				DataStoreOperations dataStore = tracker.getDataStoreOperations();
				long size = ((SessionHolder) value).settings.getMaxDatabaseSize();
				// getClass() acts as a null check: a null dataStore throws NullPointerException
				// before any field is written.
				dataStore.getClass();
				// Non-positive sizes are stored as -1, e.g. 0 becomes -1 while 1048576 stays
				// 1048576; the log line below still reports the raw size.
				dataStore.maxSize = size > 0 ? size : -1;
				String message = "Maximum size of database set to " + size + " bytes.";
				Intrinsics.checkNotNullParameter(message, "message");
				if (EnumHelper.compare(SdkLog.level, 5) >= 0)
					SdkLog.logger.log(5, message, null, null);
				return Unit.INSTANCE;
			}
			case 5: {
				EventTracker tracker = (EventTracker) subject;
				DataStoreOperations dataStore = tracker.getDataStoreOperations();
				String envId =  ((EnvironmentStateProtos$EnvironmentState) value).getEnvId();
				Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
				String userId = ((EnvironmentStateProtos$EnvironmentState) value).getUserId();
				Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
				String identity = ((EnvironmentStateProtos$EnvironmentState) value).getIdentity();
				Intrinsics.checkNotNullExpressionValue(identity, "environment.identity");
				// The isOpen check and the update run under one lock on dataStore; if the database
				// is closed, nothing is written.
				synchronized (dataStore) {
					if (dataStore.database.isOpen()) {
						SQLiteDatabase db = dataStore.database;
						Intrinsics.checkNotNullParameter(db, "db");
						ContentValues values = new ContentValues();
						values.put("identity", identity);
						// Only rows for this environment and user whose identity is still NULL are
						// filled; rows that already hold an identity keep it.
						db.update(
							/* table = */ "users",
							/* values = */ values,
							/* whereClause = */ "environment_id=? AND user_id=? AND identity IS NULL",
							/* whereArgs = */ new String[]{envId, userId});
					}
				}
				return Unit.INSTANCE;
			}
			case 6: {
				Options options = (Options) subject;
				// The advertiser-ID and vendor-ID fetches are independent: neither, either or both
				// may start.
				boolean first = options.getCaptureAdvertiserId();
				EventTracker tracker = (EventTracker) value;
				if (first) {
					DeviceInfoCollector collector = tracker.getInfoBuilder();
					collector.getClass();
					x_2.j(new app.device.AdvertiserIdFetcher(collector, null));
				}
				if (options.getCaptureVendorId()) {
					DeviceInfoCollector collector = tracker.getInfoBuilder();
					collector.getClass();
					x_2.j(new app.device.VendorIdFetcher(collector, null));
				}
				return Unit.INSTANCE;
			}
			case 7:
				// subject is the original tag and value the modified one, e.g. "tag "a b" was
				// modified to "a_b" to match our constraints."
				return Z1.StringBuilderHelper.append(
					new StringBuilder(
						"tag \""
					).append(
						(String) subject
					).append(
						"\" was modified to \""
					),
					(String) value,
					"\" to match our constraints."
				);
			case 8: {
				Context appContext = (Context) subject;
				((N.b_2) value).getClass();
				// Resolves to filesDir/datastore/FlutterSharedPreferences.preferences_pb; only a
				// File path is built, and no file is created or read.
				String name = "FlutterSharedPreferences".concat(".preferences_pb");
				Intrinsics.checkNotNullParameter(name, "fileName");
				Context applicationContext = appContext.getApplicationContext();
				File parent = applicationContext.getFilesDir();
				return new File(parent,
					"datastore/".concat(
						name));
			}
			case 9:
				// subject is the consent before the change and value the consent after it.
				return "Unexpected consent migration from " + (TrackingConsent) subject + " to "
					+ (TrackingConsent) value;
			case 10:
				return String.format(Locale.US, "The file provided (%s) doesn't belong to the " +
						"current folder (%s)",
					((File) subject).getPath(), ((a1.Folder) value).file.getPath());
			case 11:
				return deleteEnvironmentFile();
			case 12:
				return writeEnvironmentFile();
			case 13: {
				// Pairs each entry's value.getFirst() with its key, then returns the key of the first pair
				// whose getFirst() equals value, or null.
				LinkedHashMap map = ((c3.PendingBridgeCalls) subject).calls;
				// The LinkedHashMap keeps insertion order, so when several entries match, the
				// earliest inserted key wins.
				ArrayList collection = new ArrayList(map.size());
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					Pair valuePair = (Pair) entry.getValue();
					collection.add(new Pair(valuePair.getFirst(), entry.getKey()));
				}
				Object found = null;
				Iterator it = collection.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					// areEqual compares with equals and accepts nulls, so a null value matches an
					// entry whose first element is null.
					if (Intrinsics.areEqual(((Pair) next).getFirst(), (PageviewRecord) value)) {
						found = next;
						break;
					}
				}
				Pair pair = (Pair) found;
				if (pair != null) {
					return (String) pair.getSecond();
				}
				return null;
			}
			case 14: {
				Object error = BaseRecord.wrapFailure(new Throwable("A timeout occurred while " +
					"waiting for the bridge."));
				String callId = (String) subject;
				x0.NamedRegistry holder = (x0.NamedRegistry) value;
				// Removing the entry before resuming means a second timeout for the same callId
				// finds null and does nothing, so the waiter resumes at most once.
				PendingRequest request = (PendingRequest) holder.entries.remove(
					callId);
				if (request != null) {
					// The timeout is cancelled first, then the waiter is resumed with the failure
					// result built above.
					request.timeout.cancel();
					request.waiter.continuation.resumeWith(error);
				}
				return Unit.INSTANCE;
			}
			case 15: {
				i0.Listener listener = (i0.Listener) value;
				j0.ListenerSet listenerSet = (j0.ListenerSet) ((i0.ListenerSetHolder) subject).value;
				// subject holds the listener set and value the listener to remove from it.
				listenerSet.remove(listener);
				return Unit.INSTANCE;
			}
			// Any action outside 0 to 15 lands here and builds an x1.NamedComponent named by subject.
			default: {
				Object lock = x1.NamedComponent.LOCK;
				t1.SdkCoreHolder coreHolder = (t1.SdkCoreHolder) value;
				logging.InternalLogger logger = coreHolder.sdkCore.getInternalLogger();
				String name = (String) subject;
				return new x1.NamedComponent(name, logger);
			}
		}
	}

	/**
	 * Writes the serialized state to a file named from envId under the shared storage lock; an
	 * IOException is rethrown wrapped in NoWhenBranchMatchedException.
	 */
	private final Object writeEnvironmentFile() {
		try {
			Object lock = Storage.LOCK;
			Storage storage = (Storage) subject;
			EnvironmentStateProtos$EnvironmentState environmentState = (EnvironmentStateProtos$EnvironmentState) value;
			synchronized (lock) {
				Context context = storage.context;
				String envId = environmentState.getEnvId();
				Intrinsics.checkNotNullExpressionValue(envId, "environmentState.envId");
				// Mode 0 is Context.MODE_PRIVATE: the file is private to the app and any earlier
				// contents are replaced.
				FileOutputStream fileOutputStream = context.openFileOutput(Storage.fileName(envId), 0);
				try {
					fileOutputStream.write(environmentState.toByteArray());
				} catch (Throwable e) {
					try {
						throw e;
					} finally {
						// closeFinally closes the stream and attaches any close error as
						// suppressed on the original exception, which is then rethrown.
						CloseableKt.closeFinally(fileOutputStream, e);
					}
				}
				// Normal path: closes the stream with no pending exception, so a close error
				// propagates.
				CloseableKt.closeFinally(fileOutputStream, null);
			}
		} catch (IOException e) {
			throw new NoWhenBranchMatchedException("Failed to save environment state.", e);
		}
		return Unit.INSTANCE;
	}

	/**
	 * Deletes the environment file named from envId under the same Storage.LOCK the writer uses,
	 * so a delete and a write never interleave. Here subject is the envId and value the Storage,
	 * the reverse of the writer. The result of deleteFile is ignored, so a missing file raises no
	 * error.
	 */
	private final Object deleteEnvironmentFile() {
		Object lock = Storage.LOCK;
		Storage storage = (Storage) value;
		String envId = (String) subject;
		synchronized (lock) {
			storage.context.deleteFile(Storage.fileName(envId));
		}
		return Unit.INSTANCE;
	}
}
