// Stand-in for a single-slot reference holder.
package A2;

public final class c_2 {
    public Object h;

    public c_2(Object h) {
        this.h = h;
    }
}
