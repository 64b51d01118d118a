package plugins;

import app.device.AsyncTaskRunner;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.api.plugin.contract.Source;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

/** The tracker's sources (by name), its runtime bridges and the default source; guarded by lock. */
public final class BridgeRegistry {
    public final ReentrantLock lock = new ReentrantLock();
    public final AsyncTaskRunner queue;
    public final LinkedHashMap<String, Source> sources = new LinkedHashMap<>();
    public final LinkedHashSet<RuntimeBridge> bridges = new LinkedHashSet<>();
    public Source fallbackSource;

    public BridgeRegistry(AsyncTaskRunner queue) {
        this.queue = queue;
    }
}
