package j0;

import java.util.LinkedHashSet;
import java.util.Set;

import i0.i_2;

public final class a_2 {

	public final Set<i_2> listeners = new LinkedHashSet<>();

	public final void b(i_2 listener) {
		listeners.remove(listener);
	}
}
