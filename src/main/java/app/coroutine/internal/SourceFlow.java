/*
 * Subtype of Transformer that declares nothing further.
 */
package app.coroutine.internal;

public interface SourceFlow extends Transformer {
}
