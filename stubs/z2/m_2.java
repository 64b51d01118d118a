// Stand-in for the UI-toolkit's method-call handler.
package z2;

public interface m_2 {
    void e(x0.l_2 call, a2.b_2 result);
}
