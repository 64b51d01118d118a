/*
 * A single logging call that takes a level, a list of targets, a lazy message, a throwable and a
 * once flag.
 */
package logging;

import java.util.List;

import kotlin.jvm.functions.Function0;

public interface InternalLogger {
    void log(int level, List<LogTarget> targets, Function0<?> message, Throwable t, boolean onlyOnce);
}
