/*
 * Declares an abstract, empty subclass of b4.l_2 with no members added.
 */
package compat;

public abstract class CompatMarkerK
    extends b4.l_2 {
}
