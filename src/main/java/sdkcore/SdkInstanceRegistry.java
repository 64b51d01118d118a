package sdkcore;

import N0.NoOpSdkCore;

import support.InternalLog;
import logging.LogTarget;

public final class SdkInstanceRegistry {

	public static final SdkInstanceRegistry INSTANCE = new SdkInstanceRegistry();

	// SDK cores registered by instance name
	public static final x0.NamedRegistry registry;
	public static final X1.a_2 defaultLock;
	public static int logThreshold = Integer.MAX_VALUE;

	static {
		registry = new x0.NamedRegistry(j1.SdkCoreLogger.INSTANCE);
		defaultLock = new X1.a_2(15);
	}

	/**
	 * Only the default key is checked; named instances are not counted.
	 */
	public static boolean hasDefaultSdkCore() {
		x0.NamedRegistry lock = registry;
		synchronized (lock) {
			return (J0.SdkCore) registry.entries.get("_dd.sdk_core.default") != null;
		}
	}

	/** @return {@link A2.c_2} wrapping the default {@link J0.SdkCore} */
	public static A2.c_2 createDefaultSdkCoreWrapper() {
		return new A2.c_2(getSdkCore(null));
	}

	/** @return {@link J0.SdkCore} instance (or the no-op core if missing) for the [instanceName] */
	public static final J0.SdkCore getSdkCore(String instanceName) {
		x0.NamedRegistry lock = registry;
		synchronized (lock) {
			// A null name selects the default instance key.
			if (instanceName == null) {
				instanceName = "_dd.sdk_core.default";
			}
			J0.SdkCore sdkCore = (J0.SdkCore) registry.entries.get(instanceName);
			if (sdkCore == null) {
				// The caller's stack is captured so the log shows where the missing instance was
				// requested.
				Throwable stackCapture = new Throwable().fillInStackTrace();
				InternalLog.log(j1.SdkCoreLogger.INSTANCE, 4, LogTarget.USER,
					new SdkActionTask(
						0 ,
						instanceName,
						stackCapture
					),
					null, false, 56);
				// Never returns null; callers get NoOpSdkCore.a when no core is registered under the name.
				sdkCore = NoOpSdkCore.INSTANCE;
			}
			return sdkCore;
		}
	}
}
