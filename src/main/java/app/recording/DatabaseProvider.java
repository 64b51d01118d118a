/*
 * Supplies a data store on demand as a no-argument Kotlin function, with the behaviour chosen by
 * kind. Kinds 0, 1 and 2 all return the holder's lazily created store, so repeated calls share one
 * instance. Any other kind builds a fresh store from the holder's context and device info.
 */
package app.recording;

import app.dependencies.Holder;
import startup.Initializer;
import app.uploader.DataStoreOperations;
import app.device.DeviceInfoCollector;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DatabaseProvider extends Lambda implements Function0 {
    public final int kind;
    public final Holder holder;

    public DatabaseProvider(Holder holder, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return (DataStoreOperations) this.holder.lazyDataStore.getValue();
            case 1:
                return (DataStoreOperations) this.holder.lazyDataStore.getValue();
            case 2:
                return (DataStoreOperations) this.holder.lazyDataStore.getValue();
            default:
                {
                    // Creates and initializes the store itself
                    Holder holder = this.holder;
                    DataStoreOperations operations = new DataStoreOperations(holder.context,
                            (DeviceInfoCollector) ((Lazy) holder.config.extra).getValue());
                    // Registration happens before the store is returned. This branch constructs a
                    // new store on each call, so each call registers another instance.
                    Initializer.register(operations);
                    return operations;
                }
        }
    }
}
