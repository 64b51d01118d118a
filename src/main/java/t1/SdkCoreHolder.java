/*
 * Holds one final reference to an SdkCore, set at construction.
 */
package t1;

public final class SdkCoreHolder {

	public final J0.SdkCore sdkCore;

	public SdkCoreHolder(J0.SdkCore sdkCore) {
		this.sdkCore = sdkCore;
	}
}
