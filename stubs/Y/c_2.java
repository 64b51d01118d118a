// Stand-in for the database library's wrapper around an SQLiteDatabase.
package Y;

import android.database.sqlite.SQLiteDatabase;

public final class c_2 {
    public final SQLiteDatabase g;

    public c_2(SQLiteDatabase g) {
        this.g = g;
    }
}
