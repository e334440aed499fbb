/*
 * Stores bookmarks as name and path rows in one SQLite table at schema version 1. runOperation
 * inserts, deletes or renames a row as an OperationData describes, and loadAll reads every row
 * back. Both methods are synchronized on the helper, so a write and a read through it never
 * overlap.
 */
package com.privevan.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privevan.filemanager.database.models.OperationData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookmarks in a database table; {@link OperationRunnable} applies each change off the
 * main thread.
 */
public class BookmarkDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bookmarks.db";
    private static final String TABLE = "bookmarks";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PATH = "path";

    public BookmarkDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so the same name and path pair can be stored
        // more than once.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_NAME + " TEXT, " + COLUMN_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes one change to the table. */
    public synchronized void runOperation(OperationData data) {
        SQLiteDatabase db = getWritableDatabase();
        // Rows are matched on both name and path, so every row with that pair is affected and
        // duplicates are removed or renamed together.
        String where = COLUMN_NAME + " = ? AND " + COLUMN_PATH + " = ?";
        switch (data.type) {
            case OperationData.ADD: {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, data.name);
                values.put(COLUMN_PATH, data.path);
                // Insert does not look for an existing pair first, so adding a bookmark twice
                // stores two rows.
                db.insert(TABLE, null, values);
                break;
            }
            case OperationData.REMOVE:
                db.delete(TABLE, where, new String[]{data.name, data.path});
                break;
            case OperationData.RENAME: {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, data.newName);
                values.put(COLUMN_PATH, data.newPath);
                // The old name and path select the rows; the new pair replaces both columns in
                // each of them.
                db.update(TABLE, values, where, new String[]{data.name, data.path});
                break;
            }
            // An operation type other than the three handled writes nothing.
            default:
                break;
        }
    }

    /** @return the stored bookmarks as {name, path} pairs, oldest first */
    public synchronized List<String[]> loadAll() {
        List<String[]> books = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_NAME, COLUMN_PATH},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                books.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return books;
    }
}
