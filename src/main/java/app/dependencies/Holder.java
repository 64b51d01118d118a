package app.dependencies;

import android.content.Context;

import app.recording.DatabaseProvider;
import app.support.ConfigProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

/** A Context, its device info module and the one store made from them. */
public final class Holder {
    public final Context context;
    public final ConfigProvider config;
    public final Lazy lazyDataStore;

    public Holder(Context context, ConfigProvider config) {
        this.context = context;
        this.config = config;
        this.lazyDataStore = LazyKt.lazy(new DatabaseProvider(this, 3));
    }
}
