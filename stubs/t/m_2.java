// Stand-in for the support library's colour-list cache: a reused TypedValue, the cache and its lock.
package t;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class m_2 {
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    public static final WeakHashMap<l_2, SparseArray<ColorCacheEntry>> b = new WeakHashMap<>();
    public static final Object c = new Object();

    private m_2() {
    }

    public static void a(l_2 key, int id, ColorStateList value, Resources.Theme theme) {
        synchronized (c) {
            SparseArray<ColorCacheEntry> entries = b.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(key, entries);
            }
            entries.append(id, new ColorCacheEntry(value, key.resources.getConfiguration(), theme == null ? 0 : theme.hashCode()));
        }
    }
}
