package app.recording;

import app.bridge.BridgeRegistry;
import app.environment.SessionManager;
import app.storage.Storage;

public final class ServiceFactory extends A3.j_2 implements z3.a_2 {

    public final int mode;
    public final EventTracker host;

    public ServiceFactory(EventTracker host, int mode) {
        super(0);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object c() {
        // A nonzero mode builds a SessionManager over the lazily held storage. Mode 0 builds a
        // BridgeRegistry bound to the sync queue.
        if (this.mode != 0) {
            EventTracker con = this.host;
            final Storage provider = (Storage) con.lazyClock.getValue();
            return new SessionManager(provider, con.getInfoBuilder());
        }
        final BridgeRegistry registry = new BridgeRegistry(this.host.syncQueue);
        return registry;
    }
}
