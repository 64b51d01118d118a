/*
 * Holds a name and logger per instance, plus one static lock object shared class-wide.
 */
package x1;

import logging.InternalLogger;

public final class NamedComponent {

	public static final Object LOCK = new Object();

	public final String name;
	public final InternalLogger logger;

	public NamedComponent(String name, InternalLogger logger) {
		this.name = name;
		this.logger = logger;
	}
}
