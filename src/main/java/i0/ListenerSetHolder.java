/*
 * Wraps one untyped value in a final field that is set once, at construction.
 */
package i0;

public final class ListenerSetHolder {

	public final Object value;

	public ListenerSetHolder(Object value) {
		this.value = value;
	}
}
