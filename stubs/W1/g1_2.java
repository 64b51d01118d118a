// Replaces the Kotlin runtime's Throwable.stackTraceToString outline.
package W1;

import kotlin.ExceptionsKt;

public final class g1_2 {

	public static String M(Throwable t) {
		return ExceptionsKt.stackTraceToString(t);
	}
}
