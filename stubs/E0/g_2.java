// Stand-in for the RUM library's user info: a anonymous id, b id, c name, d email, e extras.
package E0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class g_2 {
    public static final String[] f = {"anonymous_id", "id", "name", "email"};
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final Map e;

    public g_2() {
        this(null, null, null, null, new LinkedHashMap());
    }

    public g_2(String a, String b, String c, String d, Map e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
