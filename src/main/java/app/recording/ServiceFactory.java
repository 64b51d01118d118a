/*
 * Builds one of two services on demand. Mode zero creates a BridgeRegistry around the tracker's
 * event queue, and any other mode creates a SessionManager from the tracker's lazily held Storage
 * and its info builder.
 */
package app.recording;

import plugins.BridgeRegistry;
import app.environment.SessionManager;
import app.storage.Storage;

public final class ServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int mode;
    public final EventTracker host;

    public ServiceFactory(EventTracker host, int mode) {
        super(0);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        if (this.mode != 0) {
            EventTracker tracker = this.host;
            final Storage provider = (Storage) tracker.lazyConfig.getValue();
            return new SessionManager(provider, tracker.getInfoBuilder());
        }
        final BridgeRegistry registry = new BridgeRegistry(this.host.eventQueue);
        return registry;
    }
}
