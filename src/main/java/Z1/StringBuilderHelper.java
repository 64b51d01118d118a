/*
 * Appends two strings to the given builder, changing it, and returns its whole text.
 */
package Z1;

public final class StringBuilderHelper {

	public static String append(StringBuilder sb, String a, String b) {
		return sb.append(a).append(b).toString();
	}
}
