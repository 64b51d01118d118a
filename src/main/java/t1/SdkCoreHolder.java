package t1;

public final class SdkCoreHolder {

	public final J0.SdkCore g;

	public SdkCoreHolder(J0.SdkCore g) {
		this.g = g;
	}
}
