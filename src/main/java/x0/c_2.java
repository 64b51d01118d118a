package x0;

import java.util.LinkedHashMap;

import logging.Logger2;

public final class c_2 {

	public final LinkedHashMap h = new LinkedHashMap();
	public final Logger2 logger;

	public c_2(Logger2 logger) {
		this.logger = logger;
	}

	public final void g(String name, Object value) {
		synchronized (this) {
			h.put(name, value);
		}
	}
}
