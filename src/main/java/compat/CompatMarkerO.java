/*
 * Abstract, memberless subclass of b4.l_2; all behaviour comes from its parent.
 */
package compat;

public abstract class CompatMarkerO
    extends b4.l_2 {
}
