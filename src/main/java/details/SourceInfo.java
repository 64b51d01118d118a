/*
 * Empty and final; LogEvent keeps it as sourceInfo.
 */
package details;

public final class SourceInfo {
}
