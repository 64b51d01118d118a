// Stand-in for the JSON-tree member map (insertion order); its entry set is e2.c_2.
package e2;

import java.util.LinkedHashMap;

public final class MemberMap extends LinkedHashMap<String, d2.c_2> {
    @Override
    public c_2 entrySet() {
        return new c_2(super.entrySet());
    }
}
