// Stand-in for the JSON-tree member map's entry set; its iterator is e2.b_2.
package e2;

import java.util.AbstractSet;
import java.util.Map;
import java.util.Set;

public final class c_2 extends AbstractSet<Map.Entry<String, d2.c_2>> {
    private final Set<Map.Entry<String, d2.c_2>> entries;

    public c_2(Set<Map.Entry<String, d2.c_2>> entries) {
        this.entries = entries;
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public b_2 iterator() {
        return new b_2(entries.iterator());
    }
}
