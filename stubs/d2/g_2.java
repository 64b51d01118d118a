// Stand-in for the JSON-tree parse exception.
package d2;

public final class g_2 extends RuntimeException {
    public g_2(String message, Throwable cause) {
        super(message, cause);
    }
}
