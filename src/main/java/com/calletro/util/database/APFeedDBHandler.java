package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed entries the app received (SQLite), per feed, with their posting time, so inboxes show
 * them offline and know each feed's latest message.
 */
public class APFeedDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "feeds.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "feed_entries";

    private APFeedDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** A handler of the feeds database; callers close it when done. */
    public static APFeedDBHandler init(Context context) {
        return new APFeedDBHandler(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (entry_id TEXT, feed_id TEXT, timestamp INTEGER, data TEXT, "
                + "PRIMARY KEY (entry_id, feed_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the feed's entries it does not hold yet; returns how many were new. */
    public int insertEntries(String feedId, List<APFeedEntry> entries) {
        int added = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (APFeedEntry entry : entries) {
            ContentValues values = new ContentValues();
            values.put("entry_id", entry.getId());
            values.put("feed_id", feedId);
            values.put("timestamp", entry.getTimestamp());
            values.put("data", SerializationUtils.toJson(entry));
            if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                added++;
            }
        }
        return added;
    }

    /** The feed's entries, newest first. */
    public List<APFeedEntry> getEntries(String feedId) {
        List<APFeedEntry> result = new ArrayList<APFeedEntry>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "feed_id = ?", new String[]{feedId},
                null, null, "timestamp DESC");
        while (cursor.moveToNext()) {
            result.add(SerializationUtils.fromJson(cursor.getString(0), APFeedEntry.class));
        }
        cursor.close();
        return result;
    }

    /** The feed's latest entry (columns entry_id and timestamp), or no row. */
    public Cursor getLastEntryQuery(String feedId) {
        return getReadableDatabase().query(TABLE, new String[]{"entry_id", "timestamp"}, "feed_id = ?", new String[]{feedId},
                null, null, "timestamp DESC", "1");
    }
}
