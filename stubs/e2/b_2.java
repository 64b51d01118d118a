// Stand-in for the JSON-tree member map's entry iterator; b() is next().
package e2;

import java.util.Iterator;
import java.util.Map;

public final class b_2 implements Iterator<Map.Entry<String, d2.c_2>> {
    private final Iterator<Map.Entry<String, d2.c_2>> it;

    public b_2(Iterator<Map.Entry<String, d2.c_2>> it) {
        this.it = it;
    }

    @Override
    public boolean hasNext() {
        return it.hasNext();
    }

    @Override
    public Map.Entry<String, d2.c_2> next() {
        return it.next();
    }

    @Override
    public void remove() {
        it.remove();
    }

    public Map.Entry<String, d2.c_2> b() {
        return next();
    }
}
