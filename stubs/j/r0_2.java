// Stand-in for the support library's pre-API-26 tooltip handler: j is the shown one, k the pending one.
package j;

import android.view.View;

public final class r0_2 {
    public static r0_2 j;
    public static r0_2 k;
    public final View a;
    public final CharSequence text;

    public r0_2(View a, CharSequence text) {
        this.a = a;
        this.text = text;
    }

    public static void b(r0_2 handler) {
        k = handler;
    }

    public void a() {
        if (j == this) j = null;
    }
}
