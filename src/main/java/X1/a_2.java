/*
 * Holds one int value, fixed when the object is built.
 */
package X1;

public final class a_2 {

	public final int a;

	public a_2(int a) {
		this.a = a;
	}
}
