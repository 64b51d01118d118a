/*
 * Slot whose private volatile _state is changed only through the static stateUpdater, which allows
 * atomic compare-and-set without a lock.
 */
package app.coroutine.internal;

import collect.SlotBase;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder extends SlotBase {
    public static final AtomicReferenceFieldUpdater stateUpdater;

    private volatile Object _state;

    static {
        stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");
    }
}
