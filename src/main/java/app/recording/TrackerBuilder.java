/*
 * build wires an EventTracker from the application context. When that context is an Application
 * other than the last one registered, build also registers a fresh instance of this class as its
 * lifecycle listener. The listener counts started activities. It passes true to
 * EventRegistry.update on the first start and false when the count drops to zero, each stamped
 * with the current time. Every resume publishes the resumed activity.
 */
package app.recording;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import O2.EventRegistry;
import O2.ListenerRegistry;
import app.dependencies.Holder;
import app.events.CallbackSet;
import app.pageview.PageviewResolver;
import app.pageview.PendingChanges;
import app.support.ConfigProvider;
import app.support.ContextHolder;
import f3.NetworkClient;
import kotlin.LazyKt;

import java.util.Date;

/**
 * Builds a tracker from a Context and feeds app visibility and activity changes to the registries.
 * Its entitlement provider refuses every option.
 */
public final class TrackerBuilder implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared by identity, so passing a different Application replaces it and registers another
     * listener.
     */
    static Application registered;
    /**
     * Example: opening B from A starts B before A stops, so the count goes 1, 2, 1 and no
     * visibility change is reported.
     */
    int started;

    public static synchronized EventTracker build(Context context) {
        Context app = context.getApplicationContext();
        ConfigProvider info = new ConfigProvider(app, LazyKt.lazy(new ContextStorageFactory(new ConfigProvider(app, null), 1)));
        Holder store = new Holder(app, info);
        // A context that is not an Application still gets a tracker, just without a listener.
        if (app instanceof Application && app != registered) {
            registered = (Application) app;
            registered.registerActivityLifecycleCallbacks(new TrackerBuilder());
        }
        return new EventTracker(new ContextHolder(app), store, store, store, info, new NetworkClient(), new NetworkClient(),
                new PendingChanges(3), new PendingChanges(3), PageviewResolver.INSTANCE, (envId, option) -> false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            EventRegistry.update(true, new Date());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            EventRegistry.update(false, new Date());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ListenerRegistry.update(new CallbackSet(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
