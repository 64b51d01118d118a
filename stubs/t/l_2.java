// Stand-in for the support library's colour-list cache key (resources and theme).
package t;

import android.content.res.Resources;

import java.util.Objects;

public final class l_2 {
    public final Resources resources;
    public final Resources.Theme theme;

    public l_2(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof l_2 && ((l_2) o).resources.equals(resources) && Objects.equals(((l_2) o).theme, theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
