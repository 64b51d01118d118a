// Stand-in for the UI-toolkit's standard method codec (not available here).
package z2;

public final class r_2 {
    public static final r_2 a = new r_2();

    private r_2() {
    }
}
