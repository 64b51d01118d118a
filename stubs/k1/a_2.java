// Stand-in for the RUM library's user-info serializer interface.
package k1;

public interface a_2 {
    E0.g_2 h();

    String I(Object model);
}
