package x0;

import java.util.LinkedHashMap;

import logging.InternalLogger;

public final class NamedRegistry {

	public final LinkedHashMap h = new LinkedHashMap();
	public final InternalLogger logger;

	public NamedRegistry(InternalLogger logger) {
		this.logger = logger;
	}

	public final void g(String name, Object value) {
		synchronized (this) {
			h.put(name, value);
		}
	}
}
