/*
 * Singleton SdkCore whose getInternalLogger always returns SdkCoreLogger.INSTANCE.
 */
package N0;

import logging.InternalLogger;

public final class NoOpSdkCore implements J0.SdkCore {

	public static final NoOpSdkCore INSTANCE = new NoOpSdkCore();

	@Override
	public InternalLogger getInternalLogger() {
		return j1.SdkCoreLogger.INSTANCE;
	}
}
