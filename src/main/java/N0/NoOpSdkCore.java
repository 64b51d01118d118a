package N0;

import logging.InternalLogger;

public final class NoOpSdkCore implements J0.SdkCore {

	public static final NoOpSdkCore a = new NoOpSdkCore();

	@Override
	public InternalLogger h() {
		return j1.SdkCoreLogger.a;
	}
}
