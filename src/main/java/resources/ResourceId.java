/*
 * Wraps a string key in a final field that is set once, at construction.
 */
package resources;

public final class ResourceId {

	public final String key;

	public ResourceId(String key) {
		this.key = key;
	}
}
