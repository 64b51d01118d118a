// Replaces the Kotlin runtime's Closeable.closeFinally outline.
package W1;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class e1_2 {

	public static void g(Closeable closeable, Throwable cause) {
		CloseableKt.closeFinally(closeable, cause);
	}
}
