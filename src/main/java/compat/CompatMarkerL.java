/*
 * Abstract subclass of b4.l_2 that adds no fields or methods.
 */
package compat;

public abstract class CompatMarkerL
    extends b4.l_2 {
}
