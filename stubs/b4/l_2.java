// Stand-in for the empty base class of the compat markers.
package b4;

public abstract class l_2 {
}
