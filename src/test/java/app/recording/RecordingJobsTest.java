/*
 * Drives an EventTracker built on the Robolectric application end to end. Most tests start
 * recording, make tracker calls, then drain the event, storage and state-store queues before
 * reading SQLite tables, stored protobuf messages or the state manager. setUp routes every log
 * message into logs so tests can assert exact warning texts, and tearDown restores a default
 * logger. Other tests call PageviewResolver, PendingChanges and the DataStoreOperations store
 * directly. Tracker calls run on queues, so checks on data written through the tracker come after
 * a drain.
 */
package app.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import K2.InteractionNode;
import K2.InteractionTarget;
import O2.EventRegistry;
import O2.ListenerRegistry;
import S2.InteractionKind;
import app.bridge.RuntimeBridgeImpl;
import app.device.Queues;
import app.events.CallbackSet;
import app.pageview.PageviewResolver;
import app.pageview.PendingChanges;
import app.record.PageviewRecord;
import app.sources.LibraryEvent;
import app.sources.LibraryInfo;
import R2.UserUploadConfig;
import app.storage.Storage;
import app.uploader.DataStoreOperations;
import com.google.protobuf.x_2;
import io.heap.core.Options;
import io.heap.core.api.plugin.contract.Source;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Message;
import kotlin.coroutines.Continuation;
import logging.SdkLog;
import plugins.BridgeRegistry;
import state.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {
    /**
     * A fixed start time keeps results repeatable; T1 is one minute later, inside the 30-minute
     * session window, and LATER is two hours later, past it.
     */
    static final Date T0 = new Date(1_700_000_000_000L);
    static final Date T1 = new Date(T0.getTime() + 60_000L);
    static final Date LATER = new Date(T0.getTime() + 2 * 3600_000L);
    final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    Application app;
    EventTracker tracker;

    @Before
    public void setUp() {
        // SdkLog.level and logger are static, so setUp sets level 6 and tearDown puts back 4 and a
        // new SdkLog, keeping one test's capture out of the next.
        SdkLog.level = 6;
        SdkLog.logger = new SdkLog() {
            @Override
            public void log(int level, String message, String source, Throwable t) {
                logs.add(message);
            }
        };
        app = RuntimeEnvironment.getApplication();
        // Later checks look for the tracker's state files under this application's files
        // directory.
        tracker = TrackerBuilder.build(app);
    }

    @After
    public void tearDown() {
        SdkLog.level = 4;
        SdkLog.logger = new SdkLog();
    }

    /**
     * Starts with default Options and drains, so the user, session and start messages exist before
     * the caller goes on.
     */
    void start(String envId, Date date) throws Exception {
        tracker.startRecording(envId, new Options(), date);
        drain();
    }

    /**
     * Queues.drain runs three rounds over these three queues, so work one queue hands to another
     * also finishes.
     */
    void drain() throws Exception {
        Queues.drain(tracker.eventQueue, tracker.storageQueue, tracker.getStateManager().stateStore.queue);
    }

    SQLiteDatabase db() {
        return tracker.getDataStoreOperations().database;
    }

    long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    /**
     * Decodes each stored payload as a TrackProtos Message and returns its text form in id order;
     * tests search these strings with contains.
     */
    List<String> messages() throws Exception {
        List<String> texts = new ArrayList<>();
        try (Cursor rows = db().rawQuery("SELECT payload FROM messages ORDER BY id", null)) {
            while (rows.moveToNext()) {
                texts.add(TrackProtos$Message.parseFrom(rows.getBlob(0)).toString());
            }
        }
        return texts;
    }

    String currentSessionId() {
        return tracker.getStateManager().state.environment.getActiveSession().getId();
    }

    @Test
    public void startRecordingStoresUserSessionStartAndPageviewAndGatesOptions() throws Exception {
        // With these options the test expects 6 retention days and the pruningLookBackWindow
        // entitlement warning.
        tracker.startRecording("env", new Options(null, false, false, -1L, 10), T0);
        drain();
        assertEquals(1, count("users"));
        assertEquals(1, count("sessions"));
        List<String> messages = messages();
        // A fresh start stores three messages: texts containing " 13: " and " 14: ", then a
        // VersionChange, as checkVersion sees no last observed version.
        assertEquals(3, messages.size());
        assertTrue(messages.get(0).contains(" 13: ") && messages.get(1).contains(" 14: ") && messages.get(2).contains("VersionChange"));
        // Starting an environment also writes a file named by Storage.fileName under the app's
        // files.
        assertTrue(new File(app.getFilesDir(), Storage.fileName("env")).exists());
        assertEquals(6, tracker.getStateManager().state.settings.retentionDays());
        assertTrue(logs.contains("The pruningLookBackWindow option requires an entitlement. Please reach out to the support team if you require access to this option."));
    }

    @Test
    public void trackStoresOneSanitizedCustomEventAndIgnoresBadNames() throws Exception {
        // Before startRecording, track stores nothing even after a drain.
        tracker.track("early", Map.of(), T0, null, null);
        drain();
        assertEquals(0, count("messages"));
        start("env", T0);
        tracker.track("", Map.of(), T1, null, null);
        // An empty name and a 1025-unit name are each refused with a logged warning; 1024 units is
        // accepted, so the limit is inclusive.
        tracker.track("x".repeat(1025), Map.of(), T1, null, null);
        // String and number values are kept; the plain Object value is dropped, so the key "bad"
        // never appears.
        tracker.track("x".repeat(1024), Map.of("plan", "pro", "n", 5, "bad", new Object()), T1, new LibraryInfo("lib", "1.0", "android"), null);
        drain();
        List<String> messages = messages();
        // The three start messages plus the one accepted custom event.
        assertEquals(4, messages.size());
        String custom = messages.get(3);
        assertTrue(custom.contains("x".repeat(1024)) && custom.contains("pro") && custom.contains("5") && custom.contains("lib"));
        assertFalse(custom.contains("bad"));
        assertTrue(logs.contains("Event name is empty. Ignoring call to Heap.track."));
        assertTrue(logs.contains("Event name is too long, exceeds 1024 UTF-16 code units. Ignoring call to Heap.track."));
    }

    @Test
    public void pageviewAndInteractionAreStored() throws Exception {
        // Before recording, trackPageview returns null instead of a record.
        assertNull(tracker.trackPageview(new LibraryEvent(Map.of(), Map.of(), "Early", "/", null), T0, null, null));
        start("env", T0);
        LibraryInfo lib = new LibraryInfo("lib", "1.0", "android");
        PageviewRecord record = tracker.trackPageview(new LibraryEvent(Map.of("p", "1"), Map.of(), "Home", "/home", URI.create("https://example.test/home")), T1, lib, null);
        assertNotNull(record);
        // The returned record's pageview becomes the state's lastPageview.
        assertEquals(tracker.getStateManager().state.lastPageview, record.getPageviewInfo());
        tracker.trackInteraction(new InteractionTarget(InteractionKind.CLICK), null, List.of(new InteractionNode("Button", "ok", Map.of("text", "OK"))),
                "onTap", T1, lib, record, null, Map.of());
        drain();
        List<String> messages = messages();
        // Start messages fill indexes 0 to 2, the pageview is at 3 and the interaction at 4; the
        // interaction's text carries record's pageview id, tying it to that pageview.
        assertEquals(5, messages.size());
        assertTrue(messages.get(3).contains("lib") && messages.get(3).contains(" 14: "));
        String interaction = messages.get(4);
        assertTrue(interaction.contains("Button") && interaction.contains("onTap") && interaction.contains(record.getPageviewInfo().getId()));
    }

    @Test
    public void identityPropertiesAndSessionIds() throws Exception {
        start("env", T0);
        String first = currentSessionId();
        tracker.identify("ann", T1);
        tracker.addUserProperties(Map.of("plan", "pro"));
        tracker.clearEventProperties();
        drain();
        // identify writes into the users row; the added property waits in pending_user_properties.
        assertEquals("ann", DatabaseUtils.stringForQuery(db(), "SELECT identity FROM users", null));
        assertEquals("pro", DatabaseUtils.stringForQuery(db(), "SELECT value FROM pending_user_properties WHERE key='plan'", null));
        // clearEventProperties empties the environment's properties map.
        assertTrue(tracker.getStateManager().state.environment.getPropertiesMap().isEmpty());
        // At T1 the session from T0 is still active; at LATER it has expired, so getSessionId
        // returns null while fetchSessionId starts a new one that getSessionId then reports.
        assertEquals(first, tracker.getSessionId(T1));
        assertNull(tracker.getSessionId(LATER));
        String fetched = tracker.fetchSessionId(LATER);
        assertNotEquals(first, fetched);
        assertEquals(fetched, tracker.getSessionId(LATER));
        // resetIdentity adds a second user and a third session (start, fetch, reset) and leaves an
        // empty identity.
        tracker.resetIdentity(LATER);
        drain();
        assertEquals(2, count("users"));
        assertEquals(3, count("sessions"));
        assertEquals("", tracker.getStateManager().state.environment.getIdentity());
    }

    /**
     * Records each callback's name in order so tests can compare delivered sequences; every
     * instance is named "plugin".
     */
    static class Plugin implements Source {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        public String getName() {
            return "plugin";
        }

        public void onStartRecording(Options settings, String sessionId, boolean foreground, CallbackSet current, Date timestamp) {
            calls.add("start");
        }

        public void onStopRecording() {
            calls.add("stop");
        }

        public void onSessionStart(String sessionId, Date timestamp) {
            calls.add("session");
        }

        public void onApplicationForegrounded(Date timestamp) {
            calls.add("foreground");
        }

        public void onApplicationBackgrounded(Date timestamp) {
            calls.add("background");
        }

        public void onActivityResumed(CallbackSet current, Date timestamp) {
            calls.add("resumed");
        }
    }

    @Test
    public void sourcesAndBridgesSeeTheTasksCalls() throws Exception {
        Plugin source = new Plugin();
        Plugin bridge = new Plugin();
        Plugin late = new Plugin();
        // source and bridge are added before recording starts, so both get "start" and then
        // "session".
        tracker.addSource(source, false, T0);
        tracker.registerRuntimeBridge(bridge, T0);
        start("env", T0);
        tracker.registerRuntimeBridge(late, T1);
        // Registering the same bridge twice logs once, which the count of "Registered runtime
        // bridge" messages checks.
        tracker.registerRuntimeBridge(late, T1);
        // Visibility true then false delivers "foreground" then "background".
        tracker.trackerRef.onVisibilityChanged(true, T1);
        tracker.trackerRef.onVisibilityChanged(false, T1);
        // dispatch(null) is what puts "resumed" in each list.
        tracker.sourceCollector.dispatch(null);
        drain();
        // bridge is removed and drained before stopRecording, yet its calls end in "stop", so
        // removal itself delivers onStopRecording.
        tracker.removeRuntimeBridge(bridge);
        drain();
        tracker.stopRecording(false, T1);
        tracker.removeSource("plugin");
        drain();
        List<String> expected = List.of("start", "session", "foreground", "background", "resumed", "stop");
        assertEquals(expected, source.calls);
        assertEquals(expected, bridge.calls);
        // late joins after the session started, so it gets no "session" call.
        assertEquals(List.of("start", "foreground", "background", "resumed", "stop"), late.calls);
        assertEquals(2, logs.stream().filter(m -> m.startsWith("Registered runtime bridge")).count());
        assertTrue(tracker.getBridgeRegistry().sources.isEmpty());
    }

    @Test
    public void builtTrackerHearsAppVisibilityAndActivities() throws Exception {
        Plugin source = new Plugin();
        tracker.addSource(source, false, T0);
        start("env", T0);
        // setup drives the activity through create, start and resume, which the tracker reports as
        // foreground and resumed.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        drain();
        assertTrue(EventRegistry.isActive());
        assertEquals(activity.get(), ListenerRegistry.trackingState.getActivity());
        // Pausing and stopping the only activity makes the app inactive and sends "background".
        activity.pause().stop();
        drain();
        assertFalse(EventRegistry.isActive());
        assertEquals(List.of("start", "session", "foreground", "resumed", "background"), source.calls);
    }

    static CommonProtos$SessionInfo session(String id) {
        x_2 b = CommonProtos$SessionInfo.newBuilder();
        // copyOnWrite must run before writing to b.instance so the builder holds its own copy.
        b.copyOnWrite();
        CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) b.instance, id);
        return (CommonProtos$SessionInfo) b.build();
    }

    static CommonProtos$PageviewInfo pageview(String id) {
        x_2 b = CommonProtos$PageviewInfo.newBuilder();
        b.copyOnWrite();
        CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) b.instance, id);
        return (CommonProtos$PageviewInfo) b.build();
    }

    /**
     * Passes resolvePageview, with T0 and the continuation, to K3.x_2.j and returns the id of the
     * PageviewInfo it yields.
     */
    static Object resolve(SessionHolder holder, BridgeRegistry registry, PageviewRecord record, String source) {
        return ((CommonProtos$PageviewInfo) K3.x_2.j((scope, k) ->
                PageviewResolver.INSTANCE.resolvePageview(holder, registry, record, source, T0, (Continuation) k))).getId();
    }

    @Test
    public void resolvePageviewPicksInCodeOrder() {
        x_2 b = EnvironmentStateProtos$EnvironmentState.getDefaultInstance().toBuilder();
        b.copyOnWrite();
        EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState) b.instance, session("s1"));
        EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState) b.instance, pageview("unattributed"));
        SessionHolder holder = new SessionHolder((EnvironmentStateProtos$EnvironmentState) b.build(), pageview("last"), new Options());
        BridgeRegistry registry = new BridgeRegistry(null);
        // Answers requestPageview with the record's pageview id plus "@bridge", so a result shows
        // when resolution went through the bridge; its other callbacks do nothing.
        RuntimeBridgeImpl bridge = new RuntimeBridgeImpl() {
            @Override
            public Object requestPageview(PageviewRecord record, String sessionId, Date timestamp, Continuation c) {
                return new PageviewRecord(session(sessionId), pageview(record.getPageviewInfo().getId() + "@bridge"), null, null);
            }

            public void onStartRecording(Options o, String s, boolean f, CallbackSet c, Date d) {}
            public void onStopRecording() {}
            public void onSessionStart(String s, Date d) {}
            public void onApplicationForegrounded(Date d) {}
            public void onApplicationBackgrounded(Date d) {}
            public void onActivityResumed(CallbackSet c, Date d) {}
        };
        // The same Plugin is the fallback and the registered "plugin" source, the name passed in
        // some cases below.
        registry.fallbackSource = new Plugin();
        registry.sources.put("plugin", registry.fallbackSource);
        LibraryInfo lib = new LibraryInfo("plugin", "1", "android");
        // The unattributed record resolves to the environment's active unattributed pageview.
        assertEquals("unattributed", resolve(holder, registry, PageviewRecord.unattributed.getValue(), "plugin"));
        // A record whose session matches the active s1 keeps its own pageview.
        assertEquals("same", resolve(holder, registry, new PageviewRecord(session("s1"), pageview("same"), null, bridge), null));
        // A record from another session with a bridge gets its pageview from that bridge.
        assertEquals("old@bridge", resolve(holder, registry, new PageviewRecord(session("s0"), pageview("old"), lib.toProto(), bridge), null));
        // From another session with no bridge, the holder's last pageview is used.
        assertEquals("last", resolve(holder, registry, new PageviewRecord(session("s0"), pageview("old"), lib.toProto(), null), "plugin"));
        // A null record also falls back to the last pageview.
        assertEquals("last", resolve(holder, registry, null, "plugin"));
    }

    @Test
    public void pendingChangesAsHeaderList() {
        PendingChanges headers = new PendingChanges(2);
        headers.addHeader("Accept", "  text/plain ");
        headers.addHeader("X-Id", "1");
        headers.addHeader("accept", "*/*");
        headers.addHeader("X-Id", "2");
        // Headers keep insertion order and duplicate names, and values are trimmed: "  text/plain
        // " becomes "text/plain".
        assertArrayEquals(new String[] {"Accept", "text/plain", "X-Id", "1", "accept", "*/*", "X-Id", "2"}, headers.toHeaders().namesAndValues);
        // Name matching ignores case, so "ACCEPT" removes both "Accept" and "accept".
        headers.removeHeader("ACCEPT");
        assertArrayEquals(new String[] {"X-Id", "1", "X-Id", "2"}, headers.toHeaders().namesAndValues);
        // clear empties the list, and later additions start fresh.
        headers.clear();
        headers.addHeader("X-Id", "3");
        assertArrayEquals(new String[] {"X-Id", "3"}, headers.toHeaders().namesAndValues);
    }

    @Test
    public void staleEnvironmentsAreRemovedFromCacheAndFiles() throws Exception {
        start("old", T0);
        // 10 * 86,400,000 ms is ten days after T0.
        Date tenDaysLater = new Date(T0.getTime() + 10 * 86_400_000L);
        start("new", tenDaysLater);
        drain();
        // Starting "new" ten days on drops "old" from the cache, its file and the sessions table,
        // leaving one user.
        assertFalse(tracker.getStateManager().environmentCache.containsKey("old"));
        assertFalse(new File(app.getFilesDir(), Storage.fileName("old")).exists());
        assertTrue(new File(app.getFilesDir(), Storage.fileName("new")).exists());
        assertEquals("new", DatabaseUtils.stringForQuery(db(), "SELECT group_concat(DISTINCT environment_id) FROM sessions", null));
        assertEquals(1, count("users"));
    }

    /**
     * Lets a test add a source under a name other than "plugin".
     */
    static class Named extends Plugin {
        final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    @Test
    public void defaultSourceRules() throws Exception {
        start("env", T0);
        BridgeRegistry registry = tracker.getBridgeRegistry();
        Plugin byDefault = new Plugin();
        Plugin explicit = new Plugin();
        // A default source becomes the fallback for its name.
        tracker.addSource(byDefault, true, T1);
        assertEquals(byDefault, registry.fallbackSource);
        // A non-default source of the same name removes the default, clears fallbackSource and
        // logs it; byDefault then gets "stop".
        tracker.addSource(explicit, false, T1);
        assertNull(registry.fallbackSource);
        assertTrue(logs.contains("Removed default source telemetry when setting a new non-default source of the same name."));
        // A later default of the same name does not displace explicit, and re-adding explicit does
        // not start it again, as it sees one "start".
        tracker.addSource(new Plugin(), true, T1);
        tracker.addSource(explicit, false, T1);
        // A default under a new name becomes the fallback.
        tracker.addSource(new Named("other"), true, T1);
        drain();
        assertEquals(explicit, registry.sources.get("plugin"));
        assertEquals(List.of("start", "stop"), byDefault.calls);
        assertEquals(List.of("start"), explicit.calls);
        assertEquals(registry.sources.get("other"), registry.fallbackSource);
    }

    @Test
    public void storeRulesForSizeUploadAndClose() throws Exception {
        start("env", T0);
        DataStoreOperations store = tracker.getDataStoreOperations();
        String env = "env";
        String user = tracker.getStateManager().state.environment.getUserId();
        tracker.addUserProperties(Map.of("a", "1", "b", "2"));
        drain();
        // One config for the single user: the user still needs sending and there is no identity,
        // since identify was never called.
        List<UserUploadConfig> configs = store.loadUploadConfigs();
        assertEquals(1, configs.size());
        UserUploadConfig config = configs.get(0);
        assertTrue(config.userToSend && !config.identityToSend && config.identity == null);
        assertEquals(Map.of("a", "1", "b", "2"), config.pendingProperties);
        assertEquals(List.of(currentSessionId()), config.sessionIds);
        // A pending property is deleted only when its value matches: "a" with "1" goes, "b" with
        // "changed" stays.
        store.deletePendingUserProperty(env, user, "a", "1");
        store.deletePendingUserProperty(env, user, "b", "changed");
        assertEquals(Map.of("b", "2"), store.loadUploadConfigs().get(0).pendingProperties);
        // Deleting ids 1 and 2 leaves the third start message.
        store.deleteMessages(List.of(1L, 2L));
        assertEquals(1, count("messages"));
        // With maxSize set to 1 the new tracked event is not stored, so the count stays at one.
        store.maxSize = 1;
        tracker.track("dropped", Map.of(), T1, null, null);
        drain();
        assertEquals(1, count("messages"));
        // Deleting the active session removes it from the config's sessionIds.
        store.deleteSession(env, user, currentSessionId());
        assertTrue(store.loadUploadConfigs().get(0).sessionIds.isEmpty());
        // After close, markIdentitySent is called and loadUploadConfigs returns an empty list.
        store.close();
        store.markIdentitySent(env, user);
        assertTrue(store.loadUploadConfigs().isEmpty());
    }
}
