// Stand-in for a support-library type SystemClock only names.
package i;

public final class j_2 {
}
