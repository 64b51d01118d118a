/*
 * Collects what describes one interaction: the target, a custom name, nodes, a callback name and
 * extra nodes. On commit it hands the whole object to queued tasks. Each setter takes the object
 * lock and raises pendingUpdate after its write, and firstUpdate starts true. The two task
 * runners, the store, the message builder and the session context are fixed at construction and
 * shared with those tasks.
 */
package K2;

import S2.MessageBuilder;
import app.device.AsyncTaskRunner;
import app.recording.InteractionTask;
import app.session.SessionContext;
import app.uploader.DataStoreOperations;
import logging.SdkLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** One interaction message being built; each commit stores it again under the same message id. */
public final class InteractionState {
    public final MessageBuilder messageBuilder;
    public final DataStoreOperations dataStore;
    public final AsyncTaskRunner eventQueue;
    public final AsyncTaskRunner storageQueue;
    public final SessionContext sessionContext;
    public final AtomicBoolean firstUpdate = new AtomicBoolean(true);
    public final AtomicBoolean pendingUpdate = new AtomicBoolean(false);
    public InteractionTarget target;
    public String customName;
    public List nodes;
    public String callbackName;
    public List extraNodes;
    public LinkedHashMap sourceProperties;

    public InteractionState(MessageBuilder messageBuilder, DataStoreOperations dataStore, AsyncTaskRunner eventQueue, AsyncTaskRunner storageQueue, SessionContext sessionContext) {
        this.messageBuilder = messageBuilder;
        this.dataStore = dataStore;
        this.eventQueue = eventQueue;
        this.storageQueue = storageQueue;
        this.sessionContext = sessionContext;
    }

    /**
     * Every setter writes its field first and raises pendingUpdate second, both under the lock, so
     * the flag never goes up before the value it announces is in place.
     */
    public synchronized void setTarget(InteractionTarget target) {
        this.target = target;
        pendingUpdate.set(true);
    }

    public synchronized void setCustomName(String customName) {
        this.customName = customName;
        pendingUpdate.set(true);
    }

    public synchronized void setNodes(List nodes) {
        this.nodes = nodes;
        pendingUpdate.set(true);
    }

    public synchronized void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
        pendingUpdate.set(true);
    }

    public synchronized void setExtraNodes(List extraNodes) {
        this.extraNodes = extraNodes;
        pendingUpdate.set(true);
    }

    /**
     * Not synchronized. It only queues one InteractionTask on eventQueue and passes another to
     * SdkLog.logLazily, and both get this object, so they read the fields when they run rather
     * than a snapshot taken here.
     */
    public void commit() {
        eventQueue.execute(new InteractionTask(this, 2));
        SdkLog.logLazily(new InteractionTask(this, 3));
    }
}
