/*
 * Bundles a config with two things: a named registry that logs through SdkCoreLogger, and an
 * attribute map that starts empty and keeps insertion order.
 */
package I1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeatureCore {

	public final x0.NamedRegistry features = new x0.NamedRegistry(j1.SdkCoreLogger.INSTANCE);
	public final Map attributes = new LinkedHashMap();
	private final G1.CoreConfig config;

	public FeatureCore(G1.CoreConfig config) {
		this.config = config;
	}

	public final G1.CoreConfig getConfig() {
		return config;
	}
}
