/*
 * Holds a raw map of values, stored as passed, not copied.
 */
package I1;

import java.util.Map;

public final class CoreAttributes {

	public final Map values;

	public CoreAttributes(Map values) {
		this.values = values;
	}
}
