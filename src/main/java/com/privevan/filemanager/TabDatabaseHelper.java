/*
 * SQLite store for Tab rows, each holding a tab number, a path and a home value. The constructor
 * opens the database at once, so schema creation or upgrade runs during construction rather than
 * on first use. insertTab writes rows, while getAllTabs and getTabById read them back by column
 * position. onCreate creates the schema, and both upgrade and downgrade re-run it.
 */
package com.privevan.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privevan.filemanager.database.models.Tab;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class TabDatabaseHelper extends SQLiteOpenHelper {

    public TabDatabaseHelper(Context context) {
        // Passes schema version 6; a change here makes SQLiteOpenHelper call onUpgrade or
        // onDowngrade on existing installs.
        super(context, StringDecoder.indexOf("", 6), null, 6);

        // Opening a writable database here forces onCreate or onUpgrade to run before any other
        // method is called.
        this.getWritableDatabase();
    }

    public void insertTab(Tab tab) {
        SQLiteDatabase db;
        ContentValues values = new ContentValues();

        // The three column keys must match the columns created in onCreate, or the insert fails.
        values.put(StringDecoder.indexOf("", 6), tab.tabNumber);
        values.put(StringCipher.concat(143, ""), tab.path);
        values.put(StringDecoder.indexOf("", 3355), tab.home);

        db = this.getWritableDatabase();
        // The first argument to insert is the table name; a null second argument means an
        // all-empty row is not inserted.
        db.insert(StringCipher.concat(165, ""), null, values);
    }

    public List<Tab> getAllTabs() {
        List<Tab> tabs = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = StringDecoder.indexOf("", 1395);

        // The first argument to query is the table name, and passing null columns returns every
        // column in table order.
        Cursor cursor = db.query(selectQuery, null, null, null, null, null, null);

        // An empty table leaves moveToFirst false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by index, so this relies on the table's column order being tab
                // number, path, home.
                Tab tab = new Tab(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                tabs.add(tab);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tabs;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The four statements run in the order written, so any statement that depends on another
        // must come after it.
        String firstStatement = StringCipher.concat(3, "");

        String secondStatement = StringCipher.concat(19 - 31, "");

        String thirdStatement = StringCipher.concat(-51 - 11, "");

        String fourthStatement = StringDecoder.indexOf("", 29 + 47);

        db.execSQL(firstStatement);
        db.execSQL(secondStatement);
        db.execSQL(thirdStatement);
        db.execSQL(fourthStatement);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            onUpgrade(db, oldVersion, newVersion);
        } catch (FileAccessException ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            onCreate(db);
        } catch (FileAccessException ignored) {
        }
    }

    public Tab getTabById(int id) {
        Tab tab = null;

        try {
            SQLiteDatabase db; String query;
            StringBuilder sb;
            sb = new StringBuilder();
            // The query is built by appending the numeric id to a fixed prefix; an int cannot
            // carry quote characters into the SQL.
            sb.append(StringCipher.concat(68, "")).append(id).append("");
            query = sb.toString();
            db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(query, null);

            // Only the first matching row is used; if no row matches, tab stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                tab = new Tab(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            }
            cursor.close();
        } catch (FileAccessException ignored) {
        }

        return tab;
    }

    public void clearTabs() {
        try {
            SQLiteDatabase db;

            db = this.getWritableDatabase();
            // Each delete binds one empty-string argument into its where clause, so only rows
            // matching that value are removed; the two deletes run one after the other.
            db.delete(StringCipher.concat(4, ""), StringCipher.concat(-62, ""), new String[]{""});

            db.delete(StringDecoder.indexOf("", 1015), StringCipher.concat(2907, ""), new String[]{""});
        } catch (NumberFormatException exc) {
            ThrowableExtension.printStackTrace(exc);
        }
    }
}
