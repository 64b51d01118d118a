/*
 * Holds one user's fields and writes them as a row of the users table through the database it is
 * given; it keeps no connection of its own.
 */
package app.commands;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/** Inserts one users row; an existing user makes the insert return -1, which is ignored. */
public final class InteractionEvent {
    public final String envId;
    public final String userId;
    public final String identity;
    public final boolean hasSentUser;
    public final boolean hasSentIdentity;
    public final Date creationDate;

    public InteractionEvent(String envId, String userId, String identity, boolean hasSentUser, boolean hasSentIdentity, Date creationDate) {
        this.envId = envId;
        this.userId = userId;
        this.identity = identity;
        this.hasSentUser = hasSentUser;
        this.hasSentIdentity = hasSentIdentity;
        this.creationDate = creationDate;
    }

    public void execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("environment_id", envId);
        values.put("user_id", userId);
        values.put("identity", identity);
        // The booleans go in as ContentValues booleans, which SQLite stores as 1 or 0.
        values.put("has_sent_user", hasSentUser);
        values.put("has_sent_identity", hasSentIdentity);
        // Stored as epoch milliseconds. A null creationDate throws here, before any insert.
        values.put("creation_date", creationDate.getTime());
        db.insert("users", null, values);
    }
}
