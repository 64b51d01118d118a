package x0;

import java.util.LinkedHashMap;

import logging.InternalLogger;

public final class c_2 {

	public final LinkedHashMap h = new LinkedHashMap();
	public final InternalLogger logger;

	public c_2(InternalLogger logger) {
		this.logger = logger;
	}

	public final void g(String name, Object value) {
		synchronized (this) {
			h.put(name, value);
		}
	}
}
