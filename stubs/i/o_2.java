// Stand-in for a support-library callback interface SystemClock implements.
package i;

public interface o_2 {
    void a(j_2 component, boolean enabled);

    boolean c(t_2 activity);
}
