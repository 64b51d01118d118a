/*
 * The three audiences a log call can name; SdkCoreLogger prints only for USER or MAINTAINER.
 */
package logging;

public enum LogTarget {
    USER,
    MAINTAINER,
    TELEMETRY
}
