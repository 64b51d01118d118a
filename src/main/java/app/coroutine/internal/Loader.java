/*
 * One load step that takes a scope and a continuation.
 */
package app.coroutine.internal;

import kotlin.coroutines.Continuation;

public interface Loader {
    Object load(Object scope, Continuation continuation);
}
