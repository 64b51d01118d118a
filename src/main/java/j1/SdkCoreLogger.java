/*
 * A singleton InternalLogger that prints to Android's log under the tag SdkCore. It drops messages
 * below the registry threshold and messages whose targets include neither USER nor MAINTAINER.
 */
package j1;

import android.util.Log;

import java.util.List;

import kotlin.jvm.functions.Function0;

import logging.LogTarget;
import logging.InternalLogger;

import sdkcore.SdkInstanceRegistry;

public final class SdkCoreLogger implements InternalLogger {

	public static final SdkCoreLogger INSTANCE = new SdkCoreLogger();

	@Override
	public void log(int level, List<LogTarget> targets, Function0<?> message, Throwable t, boolean onlyOnce) {
		// The level is shifted by one both for this comparison and for printing: level 3 becomes
		// Android priority 4 and is dropped when logThreshold is above 4.
		if (level + 1 < SdkInstanceRegistry.logThreshold
			|| !targets.contains(LogTarget.USER) && !targets.contains(LogTarget.MAINTAINER)) {
			return;
		}
		// The message lambda runs only after both checks pass, so a filtered message is never
		// built.
		String text = String.valueOf(message.invoke());
		Log.println(level + 1, "SdkCore", t == null ? text : text + "\n" + Log.getStackTraceString(t));
	}
}
