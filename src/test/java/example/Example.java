/*
 * Prints a readable trace instead of asserting. A custom event, a pageview, an identify call and a
 * user property are queued, and both queues are drained so everything is stored. The coordinator's
 * looper is then idled through its initial delay so the first upload pass runs. Each received
 * request is listed by status, path and query, followed by one label per message in a track batch
 * or by the property map of a property upload.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import app.device.Queues;
import app.recording.EventTracker;
import app.recording.TrackerBuilder;
import app.sources.LibraryEvent;
import capture.CaptureServer;
import f3.UploadCoordinator;
import io.heap.core.Options;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.Set;

// Records a session to the capture-server stand-in, runs one upload pass and prints what the server received.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        CaptureServer server = new CaptureServer(Set.of("example-env")).start();
        EventTracker tracker = TrackerBuilder.build(RuntimeEnvironment.getApplication());
        tracker.startRecording("example-env", new Options(server.baseUri(), false, false, -1L, 6), new Date());
        tracker.track("signup", Map.of("plan", "pro"), new Date(), null, null);
        tracker.trackPageview(new LibraryEvent(Map.of(), Map.of(), "Home", "/home", null), new Date(), null, null);
        tracker.identify("alice@example.com", new Date());
        tracker.addUserProperties(Map.of("role", "admin"));
        Queues.drain(tracker.eventQueue, tracker.storageQueue);
        UploadCoordinator coordinator = (UploadCoordinator) tracker.lazyUploadCoordinator.getValue();
        // Idling for the initial delay is enough to reach the first scheduled pass.
        shadowOf(coordinator.handlerThread.getLooper()).idleFor(Duration.ofMillis(coordinator.initialDelay));
        for (CaptureServer.Received received : server.received()) {
            System.out.println(received.status() + " " + received.path() + " " + received.query());
            if (received.message() instanceof TrackProtos$MessageBatch batch) {
                for (TrackProtos$Message message : batch.getMessagesList()) {
                    String text = message.toString();
                    // Labels come from the message's text form: field 13 reads as a session start,
                    // field 14 as a pageview, and anything else is shown by its event.
                    System.out.println("  " + (text.contains(" 13: ") ? "session start" : text.contains(" 14: ") ? "pageview" : "event " + message.getEvent()));
                }
            } else if (received.message() instanceof UserPropertiesProtos$UserProperties properties) {
                System.out.println("  properties " + UserPropertiesProtos$UserProperties.getMutablePropertiesMap(properties));
            }
        }
        // Stopping the server and quitting the coordinator thread ends the background work this
        // run started.
        server.stop();
        coordinator.handlerThread.quit();
    }
}
