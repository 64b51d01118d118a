// Stand-in for the work library's content-URI trigger: a Uri and whether descendants trigger too.
package o0;

import android.net.Uri;

public final class c_2 {
    public final Uri uri;
    public final boolean triggeredForDescendants;

    public c_2(boolean triggeredForDescendants, Uri uri) {
        this.uri = uri;
        this.triggeredForDescendants = triggeredForDescendants;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c_2 && ((c_2) o).uri.equals(uri) && ((c_2) o).triggeredForDescendants == triggeredForDescendants;
    }

    @Override
    public int hashCode() {
        return uri.hashCode() * 31 + Boolean.hashCode(triggeredForDescendants);
    }
}
