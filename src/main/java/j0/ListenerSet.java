/*
 * Keeps listeners in insertion order without duplicates; since Listener does not override equals,
 * remove matches by identity.
 */
package j0;

import java.util.LinkedHashSet;
import java.util.Set;

import i0.Listener;

public final class ListenerSet {

	public final Set<Listener> listeners = new LinkedHashSet<>();

	public final void remove(Listener listener) {
		listeners.remove(listener);
	}
}
