/*
 * Drives an EventTracker end to end against a local CaptureServer under Robolectric and checks
 * what each upload pass sends and what it leaves in SQLite. A test starts recording, runs queued
 * work with drain, and advances the coordinator's looper by one interval with pass so that one
 * scheduled upload runs. It then compares the requests the server recorded with row counts read
 * from the tracker's database. tearDown stops the server, clears Initializer.disabled and quits
 * the coordinator thread, so none of that state reaches the next test.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import app.device.Queues;
import app.recording.EventTracker;
import app.recording.TrackerBuilder;
import app.session.parse.BaseRecord;
import app.uploader.DataStoreOperations;
import capture.CaptureServer;
import com.sun.net.httpserver.HttpServer;
import f3.UploadCoordinator;
import io.heap.core.Options;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;
import kotlin.Unit;
import startup.Initializer;
import upload.UploadMetadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    static final Date T0 = new Date(1_700_000_000_000L);
    static final Date T1 = new Date(T0.getTime() + 60_000L);
    /**
     * Two hours after T0, late enough that tracking at this time opens a second session, as the
     * session-ordering test counts.
     */
    static final Date LATER = new Date(T0.getTime() + 2 * 3600_000L);
    static final String TRACK = "/api/capture/v2/track";
    static final String PROPERTIES = "/api/capture/v2/add_user_properties";
    static final String IDENTIFY = "/api/capture/v2/identify";
    /**
     * The server is built with the environment ids it accepts; a server built with another id
     * answers requests for this one with 400.
     */
    final CaptureServer server = new CaptureServer(Set.of("env"));
    final EventTracker tracker = TrackerBuilder.build(RuntimeEnvironment.getApplication());
    UploadCoordinator coordinator;

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        Initializer.disabled.set(false);
        if (coordinator != null) {
            // Quitting the handler thread stops its looper from running on into later tests.
            coordinator.handlerThread.quit();
        }
    }

    void start(String envId, URI baseUri) throws Exception {
        tracker.startRecording(envId, new Options(baseUri, false, false, -1L, 6), T0);
        // The coordinator is taken only after startRecording, and drain stores the startup
        // messages before any count is read.
        coordinator = (UploadCoordinator) tracker.lazyUploadCoordinator.getValue();
        drain();
    }

    void drain() throws Exception {
        Queues.drain(tracker.eventQueue, tracker.storageQueue);
    }

    // Runs the next scheduled pass on the coordinator's thread (initialDelay < interval).
    void pass() {
        shadowOf(coordinator.handlerThread.getLooper()).idleFor(Duration.ofMillis(UploadCoordinator.interval));
    }

    long count(String table, String where, String... args) {
        // A null where clause counts every row in the table.
        return DatabaseUtils.queryNumEntries(tracker.getDataStoreOperations().database, table, where, args);
    }

    List<CaptureServer.Received> received(String path) {
        return server.received().stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    static List<TrackProtos$Message> batch(CaptureServer.Received received) {
        return ((TrackProtos$MessageBatch) received.message()).getMessagesList();
    }

    @Test
    public void passSendsStoredMessagesAsOneTrackBatchAndDropsThem() throws Exception {
        start("env", server.baseUri());
        tracker.track("signup", Map.of(), T1, null, null);
        drain();
        long stored = count("messages", null);
        pass();
        List<CaptureServer.Received> track = received(TRACK);
        assertEquals(1, track.size());
        assertEquals(200, track.get(0).status());
        // The query holds android_core under b, the environment id under a, and under u the user
        // id carried inside the batch.
        assertEquals(Map.of("b", "android_core", "a", "env", "u", batch(track.get(0)).get(0).getUserId()), track.get(0).query());
        List<String> texts = batch(track.get(0)).stream().map(Object::toString).collect(Collectors.toList());
        assertEquals(stored, texts.size());
        // Every stored message goes into the one batch: field 13 first and field 14 second, which
        // Example labels session start and pageview, and the tracked event last.
        assertTrue(texts.get(0).contains(" 13: ") && texts.get(1).contains(" 14: ") && texts.get(texts.size() - 1).contains("signup"));
        // A 200 reply deletes the sent rows, so the next pass has nothing to send.
        assertEquals(0, count("messages", null));
        int seen = server.received().size();
        pass();
        assertEquals(seen, server.received().size());
        coordinator.stopped.set(true);
        // Once the coordinator is marked stopped, starting another recording is refused.
        assertThrows(IllegalStateException.class, () -> tracker.startRecording("env2", new Options(server.baseUri(), false, false, -1L, 6), T1));
    }

    @Test
    public void userUpdatesSendNewUserIdentityAndPendingPropertiesOnce() throws Exception {
        start("env", server.baseUri());
        tracker.identify("alice", T1);
        tracker.addUserProperties(Map.of("plan", "pro"));
        drain();
        pass();
        List<CaptureServer.Received> properties = received(PROPERTIES);
        // There are two property uploads: the first carries no properties, and the second carries
        // the pending plan value.
        assertEquals(2, properties.size());
        assertTrue(UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) properties.get(0).message()).isEmpty());
        assertEquals("CommonProtos$Value{ 1: pro }",
                UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) properties.get(1).message()).get("plan").toString());
        List<CaptureServer.Received> identify = received(IDENTIFY);
        assertEquals(1, identify.size());
        assertEquals("alice", identify.get(0).query().get("i"));
        assertTrue(identify.get(0).message().toString().contains(" 3: alice"));
        // An empty pending table and both sent flags set on the user row leave nothing to resend,
        // as the final pass shows.
        assertEquals(0, count("pending_user_properties", null));
        assertEquals(1, count("users", "has_sent_user = 1 AND has_sent_identity = 1"));
        int seen = server.received().size();
        pass();
        assertEquals(seen, server.received().size());
    }

    @Test
    public void status400IsAcceptedWhile500RefusedAndDisabledKeepRows() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] hits = {0};
        failing.createContext("/", exchange -> {
            hits[0]++;
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        start("env", URI.create("http://127.0.0.1:" + failing.getAddress().getPort() + "/"));
        long stored = count("messages", null);
        // The 500 reply counts as a failure, and with the server stopped the next pass cannot
        // connect; neither attempt removes messages or marks the user as sent.
        pass();
        assertEquals(1, hits[0]);
        failing.stop(0);
        pass();
        assertEquals(stored, count("messages", null));
        assertEquals(1, count("users", "has_sent_user = 0"));

        Initializer.disabled.set(true);
        // While disabled, uploadMessage returns -1 without sending anything.
        assertEquals(-1, BaseRecord.uploadMessage(server.baseUri().resolve(TRACK).toURL(), TrackProtos$Message.getDefaultInstance(),
                new UploadMetadata("env", "user", null)));
        assertTrue(server.received().isEmpty());
        Initializer.disabled.set(false);

        CaptureServer stranger = new CaptureServer(Set.of("other")).start();
        // This server accepts only another environment id, so each request comes back 400.
        coordinator.uploader = new TrackUploader(tracker.getInfoBuilder(), stranger.baseUri());
        pass();
        stranger.stop();
        assertEquals(List.of(400, 400), stranger.received().stream().map(CaptureServer.Received::status).collect(Collectors.toList()));
        // Unlike the 500, the 400 replies still clear the messages, and the uploader's retry
        // budget drops by one.
        assertEquals(0, count("messages", null));
        assertEquals(UploadCoordinator.budget - 1, coordinator.uploader.retriesLeft);
    }

    @Test
    public void currentSessionGoesFirstAndDrainedOlderSessionIsDeleted() throws Exception {
        start("env", server.baseUri());
        String older = tracker.getSessionId(T0);
        tracker.track("later", Map.of(), LATER, null, null);
        drain();
        String current = tracker.getStateManager().state.environment.getActiveSession().getId();
        assertEquals(2, count("sessions", null));
        // The active session's batch is sent before the older one, and the drained older session's
        // row is deleted while the current row stays.
        pass();
        List<CaptureServer.Received> track = received(TRACK);
        assertEquals(2, track.size());
        assertEquals(current, batch(track.get(0)).get(0).getSession().getId());
        assertEquals(older, batch(track.get(1)).get(0).getSession().getId());
        assertEquals(1, count("sessions", "session_id = ?", current));
        assertEquals(1, count("sessions", null));
    }

    @Test
    public void sessionStartedWhileAPassWaitsForTheStoreIsKept() throws Exception {
        start("env", server.baseUri());
        DataStoreOperations store = tracker.getDataStoreOperations();
        CountDownLatch held = new CountDownLatch(1);
        Semaphore go = new Semaphore(0);
        // This storage task holds the store's monitor until the semaphore is released, and the
        // latch signals that the monitor is held.
        tracker.storageQueue.execute(() -> {
            synchronized (store) {
                held.countDown();
                go.acquireUninterruptibly();
            }
            return Unit.INSTANCE;
        });
        held.await();
        Thread passThread = new Thread(this::pass);
        passThread.start();
        // The coordinator thread turning BLOCKED shows the pass is waiting to enter a monitor
        // while the storage task holds the store.
        while (coordinator.handlerThread.getState() != Thread.State.BLOCKED) {
            Thread.sleep(1);
        }
        // The pass waits for the store; a new session starts and its row is stored (as EventSender 1 would).
        String next = tracker.fetchSessionId(LATER);
        store.database.execSQL("INSERT INTO sessions VALUES (?, ?, ?, ?)", new Object[] {"env", tracker.getStateManager().state.environment.getUserId(), next, LATER.getTime()});
        go.release();
        passThread.join();
        // The pass began before this session existed, yet the session's row must survive once the
        // pass resumes.
        assertEquals(1, count("sessions", "session_id = ?", next));
    }
}
