/*
 * Declares an empty interface, so implementing it adds no members.
 */
package tasks;

public interface TaskOptions {
}
