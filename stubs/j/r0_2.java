// Stand-in for the support library's pre-API-26 tooltip handler: b() sets the slot j, a() hides (clears k if it is this).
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
        j = handler;
    }

    public void a() {
        if (k == this) k = null;
    }
}
