/*
 * Subtype of Transformer with no members of its own.
 */
package app.profileinstall;

public interface ProfileInstallDelegate extends app.coroutine.internal.Transformer {
}
