/*
 * Holds a list of pending changes in one of two shapes. As a header builder it keeps names and
 * trimmed values in alternating slots, deletes pairs by name and builds a HeaderList. As a change
 * queue it keeps Pair(BridgeOperation, payload) items, which applyChanges carries out on an
 * EventTracker's BridgeRegistry before emptying the list. Header methods cast items to String and
 * applyChanges casts them to Pair, so an instance must keep to one shape.
 */
package app.pageview;

import app.action.ActionWrapper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import logging.SdkLog;

import app.recording.EventTracker;

import io.heap.core.api.plugin.contract.RuntimeBridge;

import enums.EnumHelper;

import net.HeaderList;

import plugins.BridgeRegistry;

import state.SessionHolder;

import tasks.PluginTask;

import app.session.SessionContext;

import kotlin.text.StringsKt;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class PendingChanges {

    /**
     * Kind 2 presizes the list for 20 items, that is ten header pairs; the other kinds start with
     * the default capacity.
     */
    public PendingChanges(int kind) {
        switch (kind)
        {
        case 2:
            entries = new ArrayList(20);
            return;

        case 3:
            entries = new ArrayList();
            new LinkedHashSet();
            return;

        default:
            entries = new ArrayList();
            return;
        }
    }

    /**
     * Appends the name, then the value trimmed of surrounding whitespace, so each pair takes two
     * adjacent slots. For example, ("Accept", " text/html ") adds "Accept" and "text/html".
     * Duplicate names are kept.
     */
    public void addHeader(String name, String value)
    {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        entries.add(name);
        entries.add(StringsKt.trim(value).toString());
    }

    public HeaderList toHeaders()
    {
        // toArray into a String[] fails if any item is not a String, so this works only on a
        // header-shaped list.
        String values[] = (String[])entries.toArray(new String[0]);
        return new HeaderList(values);
    }

    public void clear()
    {
        entries.clear();
    }

    public void removeHeader(String name)
    {
        // entries hold name/value pairs, so step by two
        for(int i = 0; i < entries.size(); i += 2)
            if(name.equalsIgnoreCase((String)entries.get(i)))
            {
                entries.remove(i);
                entries.remove(i);
                // Removing twice at i drops the name and then the value that shifted into its
                // place. Stepping back by two rechecks index i after the loop adds two. For
                // example, [A,1,B,2,a,3] with name "a" is checked at 0, 0 and 2 and ends as [B,2].
                i -= 2;
            }

    }

    public void applyChanges(EventTracker host)
    {
        Iterator iterator = entries.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Pair pair = (Pair)iterator.next();
            // An ADD with a TempRuntimeBridge registers its bridge and timestamp on host; an ADD
            // with any other payload is skipped, as is any payload type not tested below.
            if(pair.getFirst() == BridgeOperation.ADD)
            {
                if(pair.getSecond() instanceof TempRuntimeBridge)
                {
                    TempRuntimeBridge tempBridge = (TempRuntimeBridge)pair.getSecond();
                    host.registerRuntimeBridge(tempBridge.bridge, tempBridge.timestamp);
                    continue;
                }
                continue;
            }
            if(pair.getFirst() == BridgeOperation.REMOVE)
            {
                if(pair.getSecond() instanceof String)
                {
                    String name = (String)pair.getSecond();
                    Intrinsics.checkNotNullParameter(name, "name");
                    BridgeRegistry registry = host.getBridgeRegistry();
                    // The session is read before the lock is taken; afterwards it decides whether
                    // removal work is queued.
                    SessionHolder session = SessionHolder.from(host.getStateManager().state);
                    // getClass() throws NullPointerException if host returned no registry.
                    registry.getClass();
                    Ref.ObjectRef removedSource = new Ref.ObjectRef();
                    ReentrantLock lock = registry.lock;
                    lock.lock();
                    try
                    {
                        removedSource.element = registry.sources.remove(name);
                        // Logs only when a source was removed and EnumHelper.compare ranks
                        // SdkLog.level at or above 5.
                        if(removedSource.element != null && EnumHelper.compare(SdkLog.level, 5) >= 0)
                            SdkLog.logger.log(5, "Removed source telemetry.", null, null);
                        // fallbackSource is cleared only when it is set and the removed name is
                        // "telemetry".
                        if(Intrinsics.areEqual(registry.fallbackSource != null ? "telemetry" : null, name))
                            registry.fallbackSource = null;
                    }
                    finally
                    {
                        lock.unlock();
                    }
                    if(!session.equals(SessionHolder.EMPTY))
                    {
                        // The task is queued after unlocking, so it runs outside the lock. It gets
                        // the Ref holder, whose element is null when no source had that name.
                        PluginTask task = new PluginTask(removedSource, null, 2);
                        ActionWrapper action = new ActionWrapper(task);
                        registry.queue.execute(action);
                    }
                    continue;
                }
                if(pair.getSecond() instanceof RuntimeBridge)
                {
                    RuntimeBridge runtimebridge = (RuntimeBridge)pair.getSecond();
                    Intrinsics.checkNotNullParameter(runtimebridge, "bridge");
                    BridgeRegistry registry = host.getBridgeRegistry();
                    SessionHolder session = SessionHolder.from(host.getStateManager().state);
                    registry.getClass();
                    boolean removed;
                    ReentrantLock lock;
                    lock = registry.lock;
                    lock.lock();
                    try
                    {
                        removed = registry.bridges.remove(runtimebridge);
                    }
                    finally
                    {
                        lock.unlock();
                    }
                    if(removed)
                    {
                        // A bridge that was not registered gets no log line or task. With an EMPTY
                        // session only the log line is written; otherwise a PluginTask for the
                        // bridge is queued first.
                        if(session.equals(SessionHolder.EMPTY))
                        {
                            String message = "Removed runtime bridge ".concat(runtimebridge.getClass().getName());
                            Intrinsics.checkNotNullParameter(message, "message");
                            if(EnumHelper.compare(SdkLog.level, 5) >= 0)
                                SdkLog.logger.log(5, message, null, null);
                        }
                        else
                        {
                            PluginTask task = new PluginTask(runtimebridge, null, 1);
                            ActionWrapper action = new ActionWrapper(task);
                            registry.queue.execute(action);
                            String message = "Removed runtime bridge ".concat(runtimebridge.getClass().getName());
                            Intrinsics.checkNotNullParameter(message, "message");
                            if(EnumHelper.compare(SdkLog.level, 5) >= 0)
                                SdkLog.logger.log(5, message, null, null);
                        }
                    }
                }
            }
        } while(true);
        // Reached only after every item is handled, so if one throws, the list keeps all items,
        // including those already applied.
        entries.clear();
    }

    /**
     * Holds the entries monitor while it looks at the first item. An empty list returns normally;
     * a non-null first item raises ClassCastException, and a null one raises NullPointerException
     * from throw null. sessioncontext is only null-checked.
     */
    public void lockAndCheck(SessionContext sessioncontext)
    {
        Intrinsics.checkNotNullParameter(sessioncontext, "te");
        synchronized(entries)
        {
            Iterator iterator = entries.iterator();
            if(iterator.hasNext())
            {
                if(iterator.next() != null)
                    throw new ClassCastException();
                try
                {
                    throw null;
                }
                catch(Throwable e)
                {
                    throw null;
                }
            }
        }
        return;
    }

    /**
     * Leaves entries null, so every method throws until entries is assigned.
     */
    public PendingChanges()
    {
    }

    public ArrayList entries;
}
