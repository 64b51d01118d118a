/*
 * An empty final class whose instances are equal only to themselves.
 */
package i0;

public final class Listener {
}
