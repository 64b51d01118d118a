/*
 * Stores values by name in insertion order under the registry's own lock; registering an existing
 * name replaces the value in place.
 */
package x0;

import java.util.LinkedHashMap;

import logging.InternalLogger;

public final class NamedRegistry {

	public final LinkedHashMap entries = new LinkedHashMap();
	public final InternalLogger logger;

	public NamedRegistry(InternalLogger logger) {
		this.logger = logger;
	}

	public final void register(String name, Object value) {
		synchronized (this) {
			entries.put(name, value);
		}
	}
}
