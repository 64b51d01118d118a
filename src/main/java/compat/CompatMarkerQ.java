/*
 * Declares an abstract subclass of b4.l_2 that has no members.
 */
package compat;

public abstract class CompatMarkerQ
    extends b4.l_2 {
}
