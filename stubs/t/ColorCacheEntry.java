// Stand-in for the support library's colour-list cache entry.
package t;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

public final class ColorCacheEntry {
    public final ColorStateList a;
    public final Configuration b;
    public final int c;

    public ColorCacheEntry(ColorStateList a, Configuration b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
