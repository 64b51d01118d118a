/*
 * Empty abstract class that only extends b4.l_2 and adds nothing.
 */
package compat;

public abstract class CompatMarkerP
    extends b4.l_2 {
}
