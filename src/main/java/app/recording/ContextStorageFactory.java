/*
 * Supplies a DeviceInfoCollector on demand, chosen by mode: a nonzero mode builds a new collector
 * around the holder's value cast to a Context, and zero returns the one held by the holder's extra
 * Lazy.
 */
package app.recording;

import android.content.Context;
import app.device.DeviceInfoCollector;
import app.support.ConfigProvider;

public final class ContextStorageFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int mode;
    public final ConfigProvider holder;

    public ContextStorageFactory(ConfigProvider holder, int mode) {
        super(0);
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        if (this.mode != 0) {
            return new DeviceInfoCollector((Context) this.holder.value);
        }
        return (DeviceInfoCollector) ((kotlin.Lazy) this.holder.extra).getValue();
    }
}
