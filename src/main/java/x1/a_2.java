package x1;

import logging.Logger2;

public final class a_2 {

	public static final Object c = new Object();

	public final String a;
	public final Logger2 b;

	public a_2(String a, Logger2 b) {
		this.a = a;
		this.b = b;
	}
}
