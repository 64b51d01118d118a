/*
 * Runs SQL against the message store. One call prunes old sessions, messages, users and pending
 * properties in a single transaction, and another reads a session's stored messages back as parsed
 * protos.
 */
package app.queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import V2.StoredMessage;
import io.heap.core.common.proto.TrackProtos$Message;
import kotlin.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads and prunes of the message store. */
public final class Queries {
    /**
     * The leading space lets it follow a bare AND. %1$s names the outer table, and %2$s adds extra
     * conditions: empty for users, a session_id match for messages.
     */
    static final String NO_SESSION = " NOT EXISTS (SELECT 1 FROM sessions s WHERE s.environment_id=%1$s.environment_id AND s.user_id=%1$s.user_id%2$s)";
    /**
     * The SELECT and the DELETE below share it with the same arguments, so the rows listed are
     * exactly the rows removed; the current user is never matched.
     */
    static final String STALE_USER = "creation_date<? AND NOT (environment_id=? AND user_id=?) AND" + String.format(NO_SESSION, "users", "");

    /**
     * Drops sessions last used before from (but the current one) with their messages, then users
     * created before to that have no sessions left (but the current one) with their pending
     * properties. Returns (environment, user) for each environment left without users.
     */
    public static List<Pair<String, String>> fetchStaleEnvironmentIds(SQLiteDatabase db, String envId, String userId, String sessionId, Date from, Date to) {
        String[] staleUserArgs = {String.valueOf(to.getTime()), envId, userId};
        // Keyed by environment, so several emptied users of one environment leave a single pair,
        // holding the last user read.
        LinkedHashMap<String, String> emptied = new LinkedHashMap<>();
        db.beginTransaction();
        try {
            // Sessions go first so the later statements can see which messages and users have lost
            // theirs. Example: with from at 1000, a session last used at 900 is dropped, and then
            // its message dated 800 goes too.
            db.execSQL("DELETE FROM sessions WHERE last_event_date<? AND NOT (environment_id=? AND user_id=? AND session_id=?)", new Object[] {from.getTime(), envId, userId, sessionId});
            db.execSQL("DELETE FROM messages WHERE date<? AND" + String.format(NO_SESSION, "messages", " AND s.session_id=messages.session_id"), new Object[] {from.getTime()});
            try (Cursor rows = db.rawQuery("SELECT environment_id, user_id FROM users WHERE " + STALE_USER, staleUserArgs)) {
                while (rows.moveToNext()) {
                    emptied.put(rows.getString(0), rows.getString(1));
                }
            }
            db.execSQL("DELETE FROM users WHERE " + STALE_USER, staleUserArgs);
            // Runs after the users delete, so properties of users removed just above go too; the
            // current user's properties are kept.
            db.execSQL("DELETE FROM pending_user_properties WHERE NOT (environment_id=? AND user_id=?) AND NOT EXISTS (SELECT 1 FROM users u WHERE u.environment_id=pending_user_properties.environment_id AND u.user_id=pending_user_properties.user_id)", new Object[] {envId, userId});
            ArrayList<Pair<String, String>> stale = new ArrayList<>();
            for (Map.Entry<String, String> entry : emptied.entrySet()) {
                try (Cursor rows = db.rawQuery("SELECT 1 FROM users WHERE environment_id=?", new String[] {entry.getKey()})) {
                    if (!rows.moveToNext()) {
                        stale.add(new Pair<>(entry.getKey(), entry.getValue()));
                    }
                }
            }
            // Without this call, endTransaction rolls everything back, so any failing statement
            // undoes all the deletes.
            db.setTransactionSuccessful();
            return stale;
        } finally {
            db.endTransaction();
        }
    }

    /** Up to limit stored messages of one session, oldest row first. */
    public static ArrayList<StoredMessage> fetchMessages(SQLiteDatabase db, String envId, String userId, String sessionId, int limit) {
        ArrayList<StoredMessage> messages = new ArrayList<>();
        try (Cursor rows = db.rawQuery("SELECT id, payload FROM messages WHERE environment_id=? AND user_id=? AND session_id=? ORDER BY id LIMIT ?", new String[] {envId, userId, sessionId, String.valueOf(limit)})) {
            while (rows.moveToNext()) {
                // A payload that fails to parse is rethrown as UncheckedIOException after the
                // cursor closes. A limit of 0 yields an empty list.
                messages.add(new StoredMessage(TrackProtos$Message.parseFrom(rows.getBlob(1)), rows.getLong(0)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return messages;
    }
}
