/*
 * Holds two Function0 lambdas, each returning fixed text that says why resource timing stayed
 * unresolved.
 */
package app.resource;

import kotlin.jvm.functions.Function0;

public final class TrackerMessages {

	public static final Function0<String> missingEndTime =
		() -> "Resource timing not resolved: no end time recorded.";
	public static final Function0<String> pendingResources =
		() -> "Resource timing not resolved: resources still pending.";
}
