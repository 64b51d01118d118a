// Stand-in for the I/O library's resource file system; e is its root.
package h4;

public final class f_2 {
    public static final g4.w e = new g4.w("/");

    private f_2() {
    }
}
