// Stand-in for the UI-toolkit's method call.
package x0;

public final class l_2 {
}
