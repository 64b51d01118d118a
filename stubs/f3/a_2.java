// Stand-in for the UI-toolkit's method-call handler adapter: hands each call to its owner.
package f3;

public final class a_2 implements z2.m_2 {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void e(x0.l_2 call, a2.b_2 result) {
        ((z2.m_2) owner).e(call, result);
    }
}
