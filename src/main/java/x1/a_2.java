package x1;

import logging.InternalLogger;

public final class a_2 {

	public static final Object c = new Object();

	public final String a;
	public final InternalLogger b;

	public a_2(String a, InternalLogger b) {
		this.a = a;
		this.b = b;
	}
}
