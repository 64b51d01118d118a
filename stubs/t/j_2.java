// Stand-in for the support library's API 23 colour-list call.
package t;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public final class j_2 {
    private j_2() {
    }

    public static ColorStateList b(Resources r, int id, Resources.Theme theme) {
        return r.getColorStateList(id, theme);
    }
}
