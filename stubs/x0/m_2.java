// Stand-in for a UI-toolkit engine singleton (no engine here): P() gives the instance, h its responders.
package x0;

public final class m_2 {
    private static final m_2 instance = new m_2();
    public Object h = new Object[0];

    public static m_2 P() {
        return instance;
    }
}
