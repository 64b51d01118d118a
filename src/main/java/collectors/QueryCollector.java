/*
 * A marker interface adding nothing to Invoker but its own type.
 */
package collectors;

public interface QueryCollector extends app.coroutine.internal.Invoker {
}
