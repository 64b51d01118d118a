/*
 * Static helpers that apply Kotlin-style default masks before forwarding a call to an
 * InternalLogger.
 */
package support;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import logging.LogTarget;
import logging.InternalLogger;

// Mask bits as in a Kotlin $default call: 8 drops the throwable, 16 makes onlyOnce false.
public final class InternalLog {
    private InternalLog() {
    }

    public static void log(InternalLogger logger, int level, LogTarget target, Function0<?> message, Throwable t, boolean onlyOnce, int mask) {
        // Example: mask 24 sends a null throwable and onlyOnce false, while mask 0 forwards both
        // unchanged.
        logger.log(level, Collections.singletonList(target), message, (mask & 8) != 0 ? null : t, (mask & 16) == 0 && onlyOnce);
    }

    public static void logToTargets(InternalLogger logger, int level, List<LogTarget> targets, Function0<?> message, Throwable t, int mask) {
        // The multi-target form has no onlyOnce parameter and always passes false.
        logger.log(level, targets, message, (mask & 8) != 0 ? null : t, false);
    }
}
