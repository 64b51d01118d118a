// Replaces the host preferences plugin's store owner (only null-checked here).
package N;

public final class b_2 {
}
