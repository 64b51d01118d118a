/*
 * Builds a LogEvent by passing all thirteen arguments to its constructor in the same order, with
 * no defaults or checks. The class and method are not final, so a subclass can override
 * createLogEvent.
 */
package logger;

import java.util.List;
import java.util.Map;

import details.ErrorDetails;
import details.EventAttributes;
import details.SourceInfo;
import event.LogEvent;

public class LogFactory {
    public LogEvent createLogEvent(int level, String message, Throwable t, Map props, long time, String groups, EventAttributes attrs,
                                   String str2, boolean flag, boolean time2, ErrorDetails err, SourceInfo src, List extra) {
        return new LogEvent(level, message, t, props, time, groups, attrs, str2, flag, time2, err, src, extra);
    }
}
