/*
 * Tests the SDK-core registry, the error-message suppliers and the branches of SdkActionTask,
 * whose first constructor argument selects what invoke does with the remaining ones. Each test
 * builds what one branch needs, such as a FeatureCore, an EventTracker with its database, a
 * Storage file or a request registry. It then invokes the task and checks the returned value,
 * stored rows, fields or Android log output. The shared logger collects formatted lines in logged,
 * and clearRegistry empties the registry and restores logThreshold and SdkLog.level after each
 * test so that setup does not carry over.
 */
package sdkcore;

import kotlin.Pair;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.record.PageviewRecord;
import app.recording.EventTracker;
import app.recording.TrackerBuilder;
import app.requests.PendingRequest;
import app.resource.PendingResourceTracker;
import app.session.SessionContext;
import app.storage.Storage;
import app.uploader.DataStoreOperations;

import builders.EnvironmentStateBuilder;

import consent.TrackingConsent;

import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import logging.SdkLog;
import logging.InternalLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import resources.ResourceId;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreJobsTest {

	private final List<String> logged = new ArrayList<>();
	/**
	 * Each call is recorded as level, targets and the evaluated message joined by spaces; the last
	 * two arguments are not used.
	 */
	private final InternalLogger logger = (level, targets, message, t, once) ->
		logged.add(level + " " + targets + " " + message.invoke());

	@After
	public void clearRegistry() {
		SdkInstanceRegistry.registry.entries.clear();
		SdkInstanceRegistry.logThreshold = Integer.MAX_VALUE;
		SdkLog.level = 4;
	}

	private static EnvironmentStateProtos$EnvironmentState env(String userId, String identity) {
		EnvironmentStateBuilder b = (EnvironmentStateBuilder) EnvironmentStateProtos$EnvironmentState.getDefaultInstance().toBuilder();
		// copyOnWrite gives the builder its own instance before the static setters change it in
		// place.
		b.copyOnWrite();
		EnvironmentStateProtos$EnvironmentState m = (EnvironmentStateProtos$EnvironmentState) b.instance;
		EnvironmentStateProtos$EnvironmentState.setEnvId(m, "env");
		EnvironmentStateProtos$EnvironmentState.setUserId(m, userId);
		EnvironmentStateProtos$EnvironmentState.setIdentity(m, identity);
		return (EnvironmentStateProtos$EnvironmentState) b.build();
	}

	private static List<String> rows(SQLiteDatabase db, String sql) {
		List<String> rows = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// Joins the first two columns with "="; a NULL column comes back as null, so it
				// prints as "null".
				rows.add(c.getString(0) + "=" + c.getString(1));
			}
		}
		return rows;
	}

	@Test
	public void getSdkCore() {
		J0.SdkCore core = () -> logger;
		SdkInstanceRegistry.registry.register("named", core);
		assertSame(core, SdkInstanceRegistry.getSdkCore("named"));
		assertFalse(SdkInstanceRegistry.hasDefaultSdkCore());

		// At WARN each failed lookup logs one warning under SdkCore, naming the instance and
		// listing the caller's frames without the Throwable header, and returns the NoOpSdkCore
		// instance.
		SdkInstanceRegistry.logThreshold = Log.WARN;
		ShadowLog.clear();
		assertSame(N0.NoOpSdkCore.INSTANCE, SdkInstanceRegistry.getSdkCore("other"));
		assertSame(N0.NoOpSdkCore.INSTANCE, SdkInstanceRegistry.createDefaultSdkCoreWrapper().h);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkCore");
		assertEquals(2, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		String text = logs.get(0).msg;
		assertTrue(text, text.startsWith("SDK instance with name other is not found"));
		assertTrue(text, text.contains("requested from:\n\tat sdkcore.SdkInstanceRegistry.getSdkCore("));
		assertFalse(text, text.contains("java.lang.Throwable"));
		assertTrue(logs.get(1).msg.startsWith("SDK instance with name _dd.sdk_core.default is not found"));

		// After a core is registered under the default name, a null name resolves to that core.
		SdkInstanceRegistry.registry.register("_dd.sdk_core.default", core);
		assertTrue(SdkInstanceRegistry.hasDefaultSdkCore());
		assertSame(core, SdkInstanceRegistry.getSdkCore(null));
		assertSame(core, SdkInstanceRegistry.createDefaultSdkCoreWrapper().h);
	}

	@Test
	public void errorMessages() {
		assertTrue(((String) SdkErrorMessage.ALREADY_INITIALIZED.invoke()).endsWith(" library has already been initialized."));
		assertEquals("Cannot create SDK instance ID, stopping SDK initialization.",
			SdkErrorMessage.INSTANCE_ID_FAILED.invoke());
	}

	@Test
	public void registersRumFeature() {
		I1.FeatureCore core = new I1.FeatureCore(new G1.CoreConfig());
		core.attributes.put("kept", 1);
		// Selector 1 registers a "rum" feature bound to the core and merges the given attributes
		// after the existing ones, so kept stays and extra follows it.
		assertSame(kotlin.Unit.INSTANCE, new SdkActionTask(1, core,
			new I1.CoreAttributes(Collections.singletonMap("extra", 2))).invoke());
		I1.RumFeature rum = (I1.RumFeature) core.features.entries.get("rum");
		assertSame(core, rum.core);
		assertEquals("{kept=1, extra=2}", core.attributes.toString());
	}

	@Test
	public void buildsMessages() {
		// Selectors 7, 9 and 10 each format a message from their two arguments, in the order
		// given.
		assertEquals("tag \"a\" was modified to \"b\" to match our constraints.",
			new SdkActionTask(7, "a", (Object) "b").invoke());
		assertEquals("Unexpected consent migration from GRANTED to PENDING",
			new SdkActionTask(9, TrackingConsent.GRANTED, TrackingConsent.PENDING).invoke());
		assertEquals("The file provided (/x/f) doesn't belong to the current folder (/y)",
			new SdkActionTask(10, new File("/x/f"), new a1.Folder(new File("/y"))).invoke());
	}

	@Test
	public void preferencesPath() {
		Context context = RuntimeEnvironment.getApplication();
		// Selector 8 builds the preferences file path under the app's files directory without
		// creating the file.
		File file = (File) new SdkActionTask(8, context, new N.b_2()).invoke();
		assertEquals(new File(context.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb"), file);
		assertFalse(file.exists());
	}

	@Test
	public void trackerBranches() throws Exception {
		EventTracker tracker = TrackerBuilder.build(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = tracker.getDataStoreOperations().database;
		Map<String, Object> props = new LinkedHashMap<>();
		props.put("n", 3);
		props.put("o", new Object());
		props.put("s", "x");
		SdkLog.level = 5;
		ShadowLog.clear();
		// With no environment loaded, selector 2 declines and logs why.
		new SdkActionTask(2, tracker, props).invoke();
		assertEquals("No current environment loaded. User properties will not be added.", ShadowLog.getLogs().get(0).msg);
		tracker.getStateManager().state.environment = env("u", "");
		new SdkActionTask(2, tracker, props).invoke();
		// Waiting on an empty task from the event executor lets the queued insert finish before
		// the table is read.
		tracker.eventQueue.getExecutor().submit(() -> { }).get();
		// Only the number and the string are stored; the plain Object value is left out.
		assertEquals(List.of("n=3", "s=x"), rows(db, "SELECT key, value FROM pending_user_properties WHERE user_id = 'u'"));

		new SdkActionTask(3, tracker, new SessionContext("env", "u", "s", new Date())).invoke();
		// A null session context makes selector 3 throw NullPointerException.
		assertThrows(NullPointerException.class, () -> new SdkActionTask(3, tracker, (Object) null).invoke());

		DataStoreOperations store = tracker.getDataStoreOperations();
		state.SessionHolder holder = state.SessionHolder.from(state.SessionHolder.EMPTY);
		holder.settings = new Options(null, false, false, 0, 6);
		ShadowLog.clear();
		// A maximum of 0 is logged as given yet stored as -1, while 1048576, which is 1 MiB, is
		// stored unchanged.
		new SdkActionTask(4, tracker, holder).invoke();
		assertEquals(-1, store.maxSize);
		assertEquals("Maximum size of database set to 0 bytes.", ShadowLog.getLogs().get(0).msg);
		holder.settings = new Options(null, false, false, 1048576, 6);
		new SdkActionTask(4, tracker, holder).invoke();
		assertEquals(1048576, store.maxSize);

		for (String user : new String[] {"a", "b"}) {
			ContentValues values = new ContentValues();
			values.put("environment_id", "env");
			values.put("user_id", user);
			db.insert("users", null, values);
		}
		// Selector 5 sets the identity on the matching user's row: me is stored, the later other
		// does not replace it, and user b keeps null.
		new SdkActionTask(5, tracker, env("a", "me")).invoke();
		new SdkActionTask(5, tracker, env("a", "other")).invoke();
		assertEquals(List.of("a=me", "b=null"), rows(db, "SELECT user_id, identity FROM users ORDER BY user_id"));

		app.device.DeviceInfoCollector collector = tracker.getInfoBuilder();
		collector.advertiserId = "ad";
		collector.vendorId = "ven";
		// The second and third Options arguments each govern one id: true in the second changes
		// the advertiser id, true in the third changes the vendor id, and the other id stays.
		new SdkActionTask(6, new Options(null, true, false, -1, 6), tracker).invoke();
		assertNotEquals("ad", collector.advertiserId);
		assertEquals("ven", collector.vendorId);
		collector.advertiserId = "ad";
		new SdkActionTask(6, new Options(null, false, true, -1, 6), tracker).invoke();
		assertEquals("ad", collector.advertiserId);
		assertNotEquals("ven", collector.vendorId);
	}

	@Test
	public void environmentFileUnderLock() throws Exception {
		Storage storage = new Storage(RuntimeEnvironment.getApplication());
		EnvironmentStateProtos$EnvironmentState state = env("u", "me");
		Thread writer = new Thread(() -> new SdkActionTask(12, storage, state).invoke());
		// While the test holds Storage.LOCK the writer is still alive after 200 ms and nothing can
		// be loaded, so the save waits for that lock.
		synchronized (Storage.LOCK) {
			writer.start();
			writer.join(200);
			assertTrue(writer.isAlive());
			assertNull(storage.load("env"));
		}
		writer.join();
		assertEquals(state, storage.load("env"));
		// Selector 11 deletes the stored state for the environment id.
		new SdkActionTask(11, storage, "env").invoke();
		assertNull(storage.load("env"));
	}

	@Test
	public void findsKeyOfFirstMatch() {
		PageviewRecord a = new PageviewRecord(null, CommonProtos$PageviewInfo.getDefaultInstance(), null, null);
		PageviewRecord b = PageviewRecord.unattributed.getValue();
		c3.PendingBridgeCalls bridge = new c3.PendingBridgeCalls();
		bridge.calls.put("1", new Pair(b, null));
		bridge.calls.put("2", new Pair(a, null));
		bridge.calls.put("3", new Pair(new PageviewRecord(null, CommonProtos$PageviewInfo.getDefaultInstance(), null, null), null));
		// Selector 13 returns the first key, in insertion order, whose record equals the argument:
		// the fresh record equals those at 2 and 3, and 2 comes first.
		assertEquals("2", new SdkActionTask(13, bridge, new PageviewRecord(null, CommonProtos$PageviewInfo.getDefaultInstance(), null, null)).invoke());
		bridge.calls.remove("1");
		// With key 1 removed no entry holds b, so the result is null.
		assertNull(new SdkActionTask(13, bridge, b).invoke());
	}

	@Test
	public void timesOutBridgeRequestOnce() {
		List<Object> results = new ArrayList<>();
		Continuation<Object> waiter = new Continuation<Object>() {
			@Override
			public CoroutineContext getContext() {
				return EmptyCoroutineContext.INSTANCE;
			}

			@Override
			public void resumeWith(Object result) {
				results.add(result);
			}
		};
		TimerTask timeout = new TimerTask() {
			@Override
			public void run() {
			}
		};
		x0.NamedRegistry requests = new x0.NamedRegistry(j1.SdkCoreLogger.INSTANCE);
		requests.register("call", new PendingRequest(waiter, timeout));
		// The first call removes the request and resumes its waiter with a timeout failure; the
		// second finds no entry, so the waiter is resumed only once.
		new SdkActionTask(14, "call", requests).invoke();
		new SdkActionTask(14, "call", requests).invoke();
		assertEquals(1, results.size());
		assertEquals("A timeout occurred while waiting for the bridge.",
			((Result.Failure) results.get(0)).exception.getMessage());
		assertFalse(timeout.cancel());
		assertTrue(requests.entries.isEmpty());
	}

	@Test
	public void removesListenerAndMakesNamedComponent() {
		j0.ListenerSet dependency = new j0.ListenerSet();
		i0.Listener listener = new i0.Listener();
		dependency.listeners.add(listener);
		// Selector 15 takes the listener out of the set reached through the holder.
		new SdkActionTask(15, new i0.ListenerSetHolder(dependency), listener).invoke();
		assertTrue(dependency.listeners.isEmpty());

		// Selector 99 builds a NamedComponent that carries the name and the shared SdkCoreLogger
		// instance.
		x1.NamedComponent component = (x1.NamedComponent) new SdkActionTask(99, "name", new t1.SdkCoreHolder(N0.NoOpSdkCore.INSTANCE)).invoke();
		assertEquals("name", component.name);
		assertSame(j1.SdkCoreLogger.INSTANCE, component.logger);
	}

	@Test
	public void resolveTimestamp() {
		PendingResourceTracker tracker = new PendingResourceTracker(new ResourceId("r"), logger);
		tracker.startTime = 5L;
		// With no end time, and then with an id still pending, the result is null and one
		// maintainer line is logged for each case.
		assertNull(tracker.resolveTimestamp());
		tracker.endTime = 9L;
		tracker.pendingIds.add("id");
		assertNull(tracker.resolveTimestamp());
		assertEquals(List.of(
			"2 [MAINTAINER] Resource timing not resolved: no end time recorded.",
			"2 [MAINTAINER] Resource timing not resolved: resources still pending."), logged);
		// Clearing the pending ids lets the timestamp resolve to the start time, 5.
		tracker.pendingIds.clear();
		assertEquals(Long.valueOf(5), tracker.resolveTimestamp());
		// Once resolved, the value is kept: a new start and a cleared end still give 5 and log
		// nothing more.
		tracker.startTime = 6L;
		tracker.endTime = null;
		assertEquals(Long.valueOf(5), tracker.resolveTimestamp());
		assertEquals(2, logged.size());
	}
}
