/*
 * Keeps tracking data in the recording.db SQLite file. The constructor creates four tables when
 * missing, messages are inserted and deleted by id, and loadUploadConfigs reads each user back
 * with its pending properties and sessions. All public methods are synchronized on the instance,
 * and all but close return early once the database is closed.
 */
package app.uploader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import R2.UserUploadConfig;
import S2.MessageBuilder;
import app.device.DeviceInfoCollector;
import app.session.SessionContext;
import io.heap.core.common.proto.TrackProtos$Message;
import logging.SdkLog;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/** The SQLite store of users, sessions, messages and pending user properties. */
public final class DataStoreOperations implements Closeable {
    /**
     * IF NOT EXISTS makes running these on each construction harmless to existing rows. The
     * composite primary keys allow one row per environment and user, one per session and one per
     * property key.
     */
    static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS users (environment_id TEXT, user_id TEXT, identity TEXT NULL, has_sent_user INTEGER DEFAULT 0, has_sent_identity INTEGER DEFAULT 0, creation_date INTEGER, PRIMARY KEY (environment_id, user_id))",
        "CREATE TABLE IF NOT EXISTS sessions (environment_id TEXT, user_id TEXT, session_id TEXT, last_event_date INTEGER, PRIMARY KEY (environment_id, user_id, session_id))",
        "CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT NOT NULL UNIQUE, environment_id TEXT, user_id TEXT, session_id TEXT, date INTEGER, payload BLOB)",
        "CREATE TABLE IF NOT EXISTS pending_user_properties (environment_id TEXT, user_id TEXT, key TEXT, value TEXT, PRIMARY KEY (environment_id, user_id, key))"};

    public final SQLiteDatabase database;
    public final DeviceInfoCollector infoBuilder;
    public final File file;
    /**
     * Byte limit for the database file; zero or less turns the check off, and volatile lets
     * another thread change it without the lock.
     */
    public volatile long maxSize = -1;

    public DataStoreOperations(Context context, DeviceInfoCollector infoBuilder) {
        this.infoBuilder = infoBuilder;
        this.database = context.openOrCreateDatabase("recording.db", Context.MODE_PRIVATE, null);
        this.file = context.getDatabasePath("recording.db");
        for (String statement : SCHEMA) {
            database.execSQL(statement);
        }
    }

    /** Stores (or replaces, by message id) one message and moves its session's last event date on. */
    public synchronized void insertMessage(String envId, String userId, String sessionId, Date date, MessageBuilder builder, SessionContext context) {
        if (!database.isOpen()) {
            return;
        }
        // The check runs before this insert, so the file can end past the limit by one message;
        // with maxSize 1000, a 999-byte file still accepts.
        if (maxSize > 0 && file.length() >= maxSize) {
            SdkLog.log("The database has reached its maximum size of " + maxSize + " bytes. The message will be dropped.", null, 5);
            return;
        }
        TrackProtos$Message message = (TrackProtos$Message) builder.build();
        ContentValues values = new ContentValues();
        byte[] payload = message.toByteArray();
        values.put("message_id", message.getId());
        values.put("environment_id", envId);
        values.put("user_id", userId);
        values.put("session_id", sessionId);
        values.put("date", date.getTime());
        values.put("payload", payload);
        // REPLACE on the unique message_id deletes the old row and inserts a new one, so a resent
        // id gets a new autoincrement id.
        database.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The last_event_date<? guard only moves the date forward. With 2000 stored, a message at
        // 1500 leaves it and one at 2500 sets it, and a missing session row is not created.
        database.execSQL("UPDATE sessions SET last_event_date=? WHERE environment_id=? AND user_id=? AND session_id=? AND last_event_date<?",
                new Object[] {date.getTime(), envId, userId, sessionId, date.getTime()});
    }

    public synchronized void deleteMessages(List<Long> ids) {
        if (!database.isOpen()) {
            return;
        }
        // If any delete throws, endTransaction runs without setTransactionSuccessful and rolls
        // back, so either every listed id goes or none does.
        database.beginTransaction();
        try {
            for (Long id : ids) {
                database.execSQL("DELETE FROM messages WHERE id=?", new Object[] {id});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void deleteSession(String envId, String userId, String sessionId) {
        update("DELETE FROM sessions WHERE environment_id=? AND user_id=? AND session_id=?", envId, userId, sessionId);
    }

    public synchronized void markIdentitySent(String envId, String userId) {
        update("UPDATE users SET has_sent_identity=1 WHERE environment_id=? AND user_id=?", envId, userId);
    }

    public synchronized void deletePendingUserProperty(String envId, String userId, String key, String value) {
        // value must match too, so if the key now holds a newer value the row stays.
        update("DELETE FROM pending_user_properties WHERE environment_id=? AND user_id=? AND key=? AND value=?", envId, userId, key, value);
    }

    private void update(String sql, Object... args) {
        if (database.isOpen()) {
            database.execSQL(sql, args);
        }
    }

    /** One upload config per stored user, in row order. */
    public synchronized List<UserUploadConfig> loadUploadConfigs() {
        ArrayList<UserUploadConfig> configs = new ArrayList<>();
        if (!database.isOpen()) {
            return configs;
        }
        try (Cursor users = database.rawQuery("SELECT environment_id, user_id, identity, has_sent_user, has_sent_identity FROM users", null)) {
            while (users.moveToNext()) {
                String[] key = {users.getString(0), users.getString(1)};
                String identity = users.getString(2);
                LinkedHashMap<String, String> properties = new LinkedHashMap<>();
                try (Cursor rows = database.rawQuery("SELECT key, value FROM pending_user_properties WHERE environment_id=? AND user_id=?", key)) {
                    while (rows.moveToNext()) {
                        properties.put(rows.getString(0), rows.getString(1));
                    }
                }
                ArrayList<String> sessionIds = new ArrayList<>();
                // Oldest last event first; SQLite sorts NULL dates before all others.
                try (Cursor rows = database.rawQuery("SELECT session_id FROM sessions WHERE environment_id=? AND user_id=? ORDER BY last_event_date", key)) {
                    while (rows.moveToNext()) {
                        sessionIds.add(rows.getString(0));
                    }
                }
                // The fourth argument is true while has_sent_user is 0, and the fifth is true only
                // when an identity exists and has_sent_identity is 0. Example: identity null with
                // both flags 0 gives true, false.
                configs.add(new UserUploadConfig(key[0], key[1], identity, users.getInt(3) == 0, identity != null && users.getInt(4) == 0, properties, sessionIds));
            }
        }
        return configs;
    }

    @Override
    public synchronized void close() {
        database.close();
    }
}
