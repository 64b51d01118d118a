/*
 * Drives SessionManager through recording start, session expiry and extension, pageview tracking,
 * property clearing, environment removal, identify and reset. It checks the AppInfo flags each
 * action returns and the state its store saves. Each test builds a manager over new Storage and
 * DeviceInfoCollector objects for the same Robolectric app. runAction applies an action and
 * returns a snapshot holding the current SessionHolder and the AppInfo. Tests call Queues.drain on
 * the store's queue before load, so queued writes are on disk when the saved state is compared.
 */
package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.actions.SessionTransform;
import app.device.DeviceInfoCollector;
import app.device.Queues;
import app.environment.ClearEventPropertiesAction;
import app.environment.EnvironmentRemovalAction;
import app.environment.SessionManager;
import app.environment.TrackPageviewAction;
import app.identity.IdentifySessionAction;
import app.internal.StartRecordingAction;
import app.storage.Storage;
import builders.EnvironmentStateBuilder;
import io.heap.core.Options;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import transitions.TransitionHandler;

@RunWith(RobolectricTestRunner.class)
public class StateJobsTest {
  /**
   * One minute in milliseconds, used to step the fixed clock.
   */
  private static final long MIN = 60_000L;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * A fixed start time, so expiry times can be computed exactly.
   */
  private final Date t0 = new Date(1_000_000_000L);

  private SessionManager manager() {
    return new SessionManager(new Storage(app), new DeviceInfoCollector(app));
  }

  private static EnvironmentSnapshot start(SessionManager sm, String envId, Date ts) {
    return sm.runAction(new StartRecordingAction(envId, new Options(), sm, ts, 1));
  }

  private static EnvironmentStateProtos$EnvironmentState env(EnvironmentSnapshot s) {
    return s.current.environment;
  }

  /**
   * The greedy leading .* makes the group match the last Timestamp{...} in the text. If no
   * timestamp appears, replaceAll returns the text unchanged.
   */
  private static String startTime(Object message) {
    return message.toString().replaceAll(".*(Timestamp\\{[^}]*}).*", "$1");
  }

  @Test public void startRecordingCreatesSavesAndLoads() throws Exception {
    SessionManager sm = manager();
    EnvironmentSnapshot s = start(sm, "env1", t0);
    AppInfo r = s.appInfo;
    // The first start on a fresh manager reports a start, a new session, an environment update and
    // a pageview change, but no stop.
    assertTrue(r.start && r.newSession && r.updateEnvironment && r.pageviewChange && !r.stop);
    assertNull(r.previousAppInfo);
    assertEquals("env1", env(s).getEnvId());
    Queues.drain(sm.stateStore.queue);
    assertEquals(env(s), sm.stateStore.load("env1"));
    // Starting the same env again on the same manager reports nothing.
    assertFalse(start(sm, "env1", t0).appInfo.hasChanges());

    SessionManager second = manager();
    // A second manager over the same files, one minute later, resumes the saved environment. Only
    // start is set, and the environment equals the one saved.
    EnvironmentSnapshot again = start(second, "env1", new Date(t0.getTime() + MIN));
    assertTrue(again.appInfo.start);
    assertFalse(again.appInfo.newSession || again.appInfo.updateEnvironment || again.appInfo.pageviewChange);
    assertEquals(env(s), env(again));
    EnvironmentSnapshot other = start(second, "env2", t0);
    // Switching to another env id stops the current one and starts it in a new session.
    assertTrue(other.appInfo.stop && other.appInfo.start && other.appInfo.newSession);

    try (FileOutputStream out = app.openFileOutput(Storage.fileName("bad"), 0)) {
      out.write(new byte[] {10, 99});
    }
    // A file with bytes that don't parse as a saved state loads as null.
    assertNull(sm.stateStore.load("bad"));
    try (FileOutputStream out = app.openFileOutput(Storage.fileName("moved"), 0)) {
      out.write(env(s).toByteArray());
    }
    // A valid env1 state written under the file name for "moved" also loads as null.
    assertNull(sm.stateStore.load("moved"));
  }

  @Test public void sessionTransitions() throws Exception {
    SessionManager sm = manager();
    // With no environment started, a session check changes nothing and the holder stays EMPTY.
    EnvironmentSnapshot none = SessionManager.newSession(sm, true, t0);
    assertFalse(none.appInfo.hasChanges());
    assertEquals(SessionHolder.EMPTY, none.current);
    assertFalse(sm.runAction(ClearEventPropertiesAction.clearInstance).appInfo.hasChanges());
    assertTrue(sm.environmentCache.isEmpty());

    String session = env(start(sm, "env1", t0)).getActiveSession().getId();
    Date t1 = new Date(t0.getTime() + MIN);
    // One minute in, passing false leaves the live session as it was. Passing true on the next
    // line extends its expiry.
    assertFalse(SessionManager.newSession(sm, false, t1).appInfo.hasChanges());
    EnvironmentSnapshot extended = SessionManager.newSession(sm, true, t1);
    // Expiry moves to t1 + SESSION_TIMEOUT_MS, which is 1,000,060,000 ms plus the timeout, while
    // the session id stays the same.
    assertEquals(t1.getTime() + TransitionHandler.SESSION_TIMEOUT_MS, env(extended).getExpiresAt());
    assertEquals(session, env(extended).getActiveSession().getId());
    assertFalse(extended.appInfo.hasChanges());

    // One millisecond past expiry: a new session starts, with its own unattributed pageview, which
    // also becomes lastPageview.
    Date t2 = new Date(env(extended).getExpiresAt() + 1);
    EnvironmentSnapshot next = SessionManager.newSession(sm, false, t2);
    assertTrue(next.appInfo.updateEnvironment);
    String newSession = env(next).getActiveSession().getId();
    String pageview = env(next).getActiveUnattributedPageview().getId();
    assertNotEquals(session, newSession);
    assertNotEquals(newSession, pageview);
    assertEquals(pageview, next.current.lastPageview.getId());
    // The new session and its pageview carry the same start timestamp.
    assertEquals(startTime(env(next).getActiveSession()), startTime(env(next).getActiveUnattributedPageview()));

    EnvironmentSnapshot tracked = sm.runAction(new TrackPageviewAction("lib", sm, t2, new LinkedHashMap<>(Map.of("p", "1")),
        new LinkedHashMap<>(), "ref", "Title", URI.create("app://host/a?q=1#f")));
    assertTrue(tracked.appInfo.pageviewTracked);
    // Tracking sets pageviewTracked and replaces lastPageview with the titled one. The session's
    // unattributed pageview is kept.
    assertNotEquals(pageview, tracked.current.lastPageview.getId());
    assertTrue(tracked.current.lastPageview.toString().contains("Title"));
    assertEquals(pageview, env(tracked).getActiveUnattributedPageview().getId());

    sm.runAction(h -> {
      SessionHolder holder = (SessionHolder) h;
      EnvironmentStateBuilder eb = (EnvironmentStateBuilder) holder.environment.toBuilder();
      // x_2.copyOnWrite swaps an immutable instance for a copy, so the put below edits the
      // builder's copy and not the environment the holder still points to.
      eb.copyOnWrite();
      EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) eb.instance).put("k", "v");
      holder.environment = (EnvironmentStateProtos$EnvironmentState) eb.build();
      return new AppInfo();
    });
    // SessionHolder.from reads the manager's state back, showing the lambda's new environment was
    // stored.
    assertEquals(Map.of("k", "v"), SessionHolder.from(sm.state).environment.getPropertiesMap());
    EnvironmentSnapshot cleared = sm.runAction(ClearEventPropertiesAction.clearInstance);
    assertTrue(env(cleared).getPropertiesMap().isEmpty());
    // Clearing properties empties the map without raising any AppInfo flag.
    assertFalse(cleared.appInfo.hasChanges());

    Queues.drain(sm.stateStore.queue);
    assertEquals(env(cleared), sm.stateStore.load("env1"));
    EnvironmentSnapshot removed = sm.runAction(new EnvironmentRemovalAction(true, sm));
    // Removal reports a stop, empties the holder and drops env1 from the cache. After the next
    // drain its file no longer loads.
    assertTrue(removed.appInfo.stop);
    assertEquals(SessionHolder.EMPTY, removed.current);
    assertFalse(sm.environmentCache.containsKey("env1"));
    Queues.drain(sm.stateStore.queue);
    assertNull(sm.stateStore.load("env1"));
  }

  @Test public void identifyAndResetIdentity() {
    SessionManager sm = manager();
    String user = env(start(sm, "env1", t0)).getUserId();
    // Applying this transform to a user who was never identified reports no change.
    assertFalse(sm.runAction(new SessionTransform(t0, sm, 4)).appInfo.hasChanges());

    EnvironmentSnapshot alice = sm.runAction(new IdentifySessionAction("alice", t0, sm, 1));
    // Identifying an anonymous user sets cleanup but keeps the session and the user id.
    // Identifying the same name again reports nothing.
    assertTrue(alice.appInfo.cleanup && !alice.appInfo.newSession);
    assertEquals("alice", env(alice).getIdentity());
    assertEquals(user, env(alice).getUserId());
    assertFalse(sm.runAction(new IdentifySessionAction("alice", t0, sm, 1)).appInfo.hasChanges());

    EnvironmentSnapshot bob = sm.runAction(new IdentifySessionAction("bob", t0, sm, 1));
    // Changing identity from alice to bob gives a new user id and a new session.
    assertTrue(bob.appInfo.cleanup && bob.appInfo.newSession && bob.appInfo.updateEnvironment);
    assertEquals("bob", env(bob).getIdentity());
    assertNotEquals(user, env(bob).getUserId());
    assertNotEquals(env(alice).getActiveSession().getId(), env(bob).getActiveSession().getId());

    EnvironmentSnapshot reset = sm.runAction(new SessionTransform(t0, sm, 4));
    // The same transform that was a no-op above now resets the identity, starts a new session and
    // issues a new user id.
    assertTrue(reset.appInfo.reset && reset.appInfo.newSession && reset.appInfo.updateEnvironment);
    assertFalse(env(reset).hasIdentity());
    assertNotEquals(env(bob).getUserId(), env(reset).getUserId());
  }
}
