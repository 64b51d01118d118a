// Stand-in for the UI-toolkit's method channel (not available here): b() keeps the handler.
package z2;

public final class o_2 {
    public final r2.b_2 messenger;
    public final String name;
    public m_2 handler;

    public o_2(r2.b_2 messenger, String name, r_2 codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(m_2 handler) {
        this.handler = handler;
    }
}
