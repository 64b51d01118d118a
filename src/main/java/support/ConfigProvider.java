/*
 * An interface that adds nothing to the Transformer it extends.
 */
package support;

public interface ConfigProvider extends app.coroutine.internal.Transformer {
}
