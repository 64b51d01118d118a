/*
 * An immutable log entry whose thirteen fields are assigned straight from the constructor without
 * checks. properties and extra are the caller's own instances, and any reference may be null.
 */
package event;

import java.util.List;
import java.util.Map;

import details.ErrorDetails;
import details.EventAttributes;
import details.SourceInfo;

public final class LogEvent {
    public final int level;
    public final String message;
    public final Throwable throwable;
    public final Map properties;
    public final long time;
    public final String groups;
    public final EventAttributes attributes;
    public final String str2;
    public final boolean flag;
    public final boolean time2;
    public final ErrorDetails errorDetails;
    public final SourceInfo sourceInfo;
    public final List extra;

    /**
     * Arguments are positional with repeated types: three Strings and two booleans, so swapping
     * str2 with groups or flag with time2 still compiles.
     */
    public LogEvent(int level, String message, Throwable throwable, Map properties, long time, String groups, EventAttributes attributes,
                    String str2, boolean flag, boolean time2, ErrorDetails errorDetails, SourceInfo sourceInfo, List extra) {
        this.level = level;
        this.message = message;
        this.throwable = throwable;
        this.properties = properties;
        this.time = time;
        this.groups = groups;
        this.attributes = attributes;
        this.str2 = str2;
        this.flag = flag;
        this.time2 = time2;
        this.errorDetails = errorDetails;
        this.sourceInfo = sourceInfo;
        this.extra = extra;
    }
}
