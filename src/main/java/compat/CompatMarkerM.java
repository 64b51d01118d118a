/*
 * Empty abstract class extending b4.l_2; it declares nothing of its own.
 */
package compat;

public abstract class CompatMarkerM
    extends b4.l_2 {
}
