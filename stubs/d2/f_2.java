// Stand-in for the JSON-tree object class: members in insertion order.
package d2;

import java.util.Map;

import org.json.JSONObject;

public final class f_2 extends c_2 {
    public final e2.MemberMap g = new e2.MemberMap();

    public f_2() {
        super(null);
    }

    public c_2 q(String name) {
        return g.get(name);
    }

    public void p(String name, String value) {
        m(name, new c_2(value));
    }

    public void m(String name, c_2 value) {
        g.put(name, value == null ? new c_2(null) : value);
    }

    @Override
    public f_2 i() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f_2 && g.equals(((f_2) o).g);
    }

    @Override
    public int hashCode() {
        return g.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, c_2> e : g.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(JSONObject.quote(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
