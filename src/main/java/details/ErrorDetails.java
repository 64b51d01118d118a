/*
 * An empty final class that LogEvent carries as errorDetails.
 */
package details;

public final class ErrorDetails {
}
