/*
 * Subtype of Transformer that adds no members of its own.
 */
package app.coroutine.internal;

public interface SharedFlowSource extends Transformer {
}
