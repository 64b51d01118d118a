/*
 * An interface that adds nothing to the Transformer it extends.
 */
package support;

public interface ReadSource extends app.coroutine.internal.Transformer {
}
