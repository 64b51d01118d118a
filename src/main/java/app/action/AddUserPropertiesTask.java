/*
 * Writes a map of key/value properties into pending_user_properties, tagged with the environment
 * and user ids from the SessionHolder. The writes go through the tracker's store, and the task
 * returns Unit.
 */
package app.action;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.recording.EventTracker;
import app.uploader.DataStoreOperations;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import state.SessionHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stores user properties as pending rows of the holder's user, one per key (kind 1). */
public final class AddUserPropertiesTask extends Lambda implements Function0 {
    public final LinkedHashMap<String, String> properties;
    public final EventTracker tracker;
    public final SessionHolder holder;
    public final int kind;

    public AddUserPropertiesTask(LinkedHashMap properties, EventTracker tracker, SessionHolder holder, int kind) {
        super(0);
        this.properties = properties;
        this.tracker = tracker;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        DataStoreOperations store = tracker.getDataStoreOperations();
        // The open check and all the inserts run in one hold of the store's lock, so other code
        // that locks the same store cannot run between them.
        synchronized (store) {
            // A closed database makes the task do nothing: no row is written and Unit is still
            // returned.
            if (store.database.isOpen()) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    ContentValues values = new ContentValues();
                    values.put("environment_id", holder.environment.getEnvId());
                    values.put("user_id", holder.environment.getUserId());
                    values.put("key", entry.getKey());
                    values.put("value", entry.getValue());
                    // CONFLICT_REPLACE deletes any existing row that clashes under the table's
                    // unique constraints before inserting, so re-adding a key can overwrite its
                    // earlier value instead of failing. Example: {plan=pro, tier=2} gives two
                    // inserts, and an empty map gives none.
                    store.database.insertWithOnConflict("pending_user_properties", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
