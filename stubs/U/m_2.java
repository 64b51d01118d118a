// Stand-in for the HTTP client library's parsed status line.
package U;

public final class m_2 {
    public final T3.t_2 protocol;
    public final int code;
    public final String message;

    public m_2(T3.t_2 protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }
}
