package app.events;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The resumed activity, handed as is to sources and bridges. */
public final class CallbackSet {
    public final WeakReference<Activity> activity;

    public CallbackSet(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
