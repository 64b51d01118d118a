/*
 * Holds one integer size, fixed at construction.
 */
package support;

public final class StateBuffer {

	public final int size;

	public StateBuffer(int size) {
		this.size = size;
	}
}
