// Stand-in for the UI-toolkit's binary messenger (not available here).
package r2;

public interface b_2 {
}
