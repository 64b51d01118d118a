/*
 * Holds a feature core, a config and an int mode, all fixed at construction.
 */
package I1;

public final class RumFeature {

	public final FeatureCore core;
	public final G1.CoreConfig config;
	public final int mode;

	public RumFeature(FeatureCore core, G1.CoreConfig config, int mode) {
		this.core = core;
		this.config = config;
		this.mode = mode;
	}
}
