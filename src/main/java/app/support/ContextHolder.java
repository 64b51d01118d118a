package app.support;

import android.content.Context;

import app.recording.ContextConfigFactory;
import kotlin.Lazy;
import kotlin.LazyKt;

/** A Context and the lazy Storage made from it. */
public final class ContextHolder {
    public final Context context;
    public final Lazy lazy;

    public ContextHolder(Context context) {
        this.context = context;
        this.lazy = LazyKt.lazy(new ContextConfigFactory(this, 1));
    }
}
