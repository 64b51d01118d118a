/*
 * An empty interface with no methods to implement.
 */
package k3;

public interface TrackerContract {
}
