/*
 * Declares an abstract subclass of b4.l_2 with an empty body.
 */
package compat;

public abstract class CompatMarkerN
    extends b4.l_2 {
}
