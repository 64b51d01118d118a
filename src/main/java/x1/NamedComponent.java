package x1;

import logging.InternalLogger;

public final class NamedComponent {

	public static final Object c = new Object();

	public final String a;
	public final InternalLogger b;

	public NamedComponent(String a, InternalLogger b) {
		this.a = a;
		this.b = b;
	}
}
