/*
 * Declares no members of its own and only narrows Invoker to a distinct type.
 */
package collectors;

public interface RecordCollector extends app.coroutine.internal.Invoker {
}
