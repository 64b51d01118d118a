/*
 * Declares the callbacks a runtime bridge receives: recording start and stop, session start, app
 * foregrounded and backgrounded, and activity resumed; every callback except onStopRecording gets
 * a timestamp.
 */
package io.heap.core.api.plugin.contract;

import app.events.CallbackSet;
import io.heap.core.Options;

import java.util.Date;

public interface RuntimeBridge {
    void onStartRecording(Options settings, String sessionId, boolean foreground, CallbackSet current, Date timestamp);

    void onStopRecording();

    void onSessionStart(String sessionId, Date timestamp);

    void onApplicationForegrounded(Date timestamp);

    void onApplicationBackgrounded(Date timestamp);

    void onActivityResumed(CallbackSet current, Date timestamp);
}
