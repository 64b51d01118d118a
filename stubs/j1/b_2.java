// Stand-in for the JSON-tree helper that turns a value into an element.
package j1;

import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    public static d2.c_2 j(Object value) {
        if (value instanceof d2.c_2) return (d2.c_2) value;
        if (value instanceof Map) {
            d2.f_2 object = new d2.f_2();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.m(String.valueOf(e.getKey()), j(e.getValue()));
            return object;
        }
        boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
        return new d2.c_2(plain ? value : value.toString());
    }
}
