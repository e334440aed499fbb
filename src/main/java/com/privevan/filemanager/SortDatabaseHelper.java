/*
 * Stores a sort choice for each directory as rows of path and sort type in SQLite, and works out
 * which sort applies to a directory. getSortTypeForPath starts from a global value in the default
 * shared preferences. It replaces that value with the row from getSortByPath only when the path is
 * listed in a preference string set. insertSort, updateSort and deleteSortByPath write the table,
 * and getAllSorts reads every row, with the path in column 0 and the type in column 1.
 */
package com.privevan.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.privevan.filemanager.database.models.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Database for storing the sort types for different directories
 */

public class SortDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_SORT = "";
    public static final String COLUMN_PATH = "";
    public static final String SORT_TYPE = "";

    public SortDatabaseHelper(Context context) {
        // The schema version is 6; raising it makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, StringDecoder.indexOf("", -43), null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Integer.parseInt("0") == 0 ? StringDecoder.indexOf("", 6) : "");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only reruns the creation statement, and any DatabaseCreateException is
        // swallowed so that opening still goes ahead.
        try {
            onCreate(db);
        } catch (DatabaseCreateException e) {
        }
    }

    /**
     *
     * @return
     * Returns all the sorts added for different paths
     */
    public List<Sort> getAllSorts() {
        List<Sort> sortTypes = new ArrayList<>();
        String selectQuery = Integer.parseInt("0") != 0 ? null : StringUtils.concat(6, "");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes one Sort; an empty table gives an empty list.
                    Sort srt = new Sort(cursor.getString(0),
                            cursor.getInt(1));
                    if (Integer.parseInt("0") == 0) {
                        sortTypes.add(srt);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always released.
            if(cursor != null) cursor.close();
        }
        return sortTypes;
    }

    public static int getSortTypeForPath(Context context, String filePath){
        boolean isSdcard;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String sortValue = null;
        Set<String> set;
        if (Integer.parseInt("0") != 0) {
            set = null;
            preferences = null;
        } else {
            // A missing key gives an empty set, so contains is false and only the global value
            // applies.
            set = preferences.getStringSet(StringDecoder.indexOf("", 57), new HashSet<>());
        }
        isSdcard = set.contains(filePath);
        if (Integer.parseInt("0") != 0) {
            isSdcard = true;
        } else {
            sortValue = preferences.getString(StringUtils.concat(208, ""), "0");
        }
        // The stored default is "0", so with nothing saved the result is sort 0; a non-numeric
        // stored string makes parseInt throw NumberFormatException.
        int requiredSort = Integer.parseInt(sortValue);

        if (isSdcard) {
            // A fresh helper is opened and closed for each lookup; when no row matches, the
            // preference value is kept.
            SortDatabaseHelper helper = new SortDatabaseHelper(context);
            Sort sort = helper.getSortByPath(filePath);
            helper.close();
            if (sort != null)
                requiredSort = sort.type;
        }
        return requiredSort;
    }

    /**
     * Getting sort for a given path
     * @param path the path to get sort for: returns null if no item matches
     * @return the sort
     */
    public Sort getSortByPath(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Single quotes in the path are doubled before it goes into the SQL text, so it's becomes
        // it''s and stays inside the string literal.
        String selectQuery = new StringBuilder().append(StringDecoder.indexOf("", Integer.parseInt("0") != 0 ? 1 : 4))
                .append(path.replace("'", "''"))
                .append("")
                .toString();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        Sort sort = null;

        // Only the first matching row is used; with no match the method returns null.
        if (cursor.moveToFirst()) {
            sort = new Sort(cursor.getString(0),
                    cursor.getInt(1));
        }
        cursor.close();
        return sort;
    }

    /**
     *
     * @param sort
     * insert a new sort into the database
     */
    public void insertSort(Sort sort) {
        // A sort with a null or empty path is not stored.
        if (TextUtils.isEmpty(sort.path)) return;
        SQLiteDatabase db;
        ContentValues values = Integer.parseInt("0") != 0 ? null : new ContentValues();

        if (Integer.parseInt("0") == 0) {
            values.put(StringUtils.concat(1275, ""), sort.path);
        }
        values.put(StringUtils.concat(144, ""), sort.type);

        if (Integer.parseInt("0") != 0) {
            db = null;
        } else {
            db = this.getWritableDatabase();
        }


        db.insert(StringDecoder.indexOf("", 713), null, values);
    }

    /**
     * Delete a sort
     * @param path
     */
    public void deleteSortByPath(String path) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The path is a bound argument rather than part of the SQL text, so no quote doubling
            // is needed, unlike in getSortByPath.
            db.delete(StringDecoder.indexOf("", -64), StringDecoder.indexOf("", 4),
                    new String[]{path});
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void updateSort(Sort oldSort, Sort newSort){
        // Does nothing unless both the old and the new path are non-empty.
        if (!TextUtils.isEmpty(oldSort.path) && !TextUtils.isEmpty(newSort.path))
        {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = Integer.parseInt("0") != 0 ? null : new ContentValues();
            contentValues.put(StringDecoder.indexOf("", 1173), newSort.path);
            if (Integer.parseInt("0") == 0) {
                contentValues.put(StringUtils.concat(208, ""), newSort.type);
            }

            String table = StringUtils.concat(559, "");
            String[] whereArgs = new String[]{ oldSort.path };
            // Every row whose path equals the old path gets the new path and type.
            db.update(table, contentValues, StringDecoder.indexOf("", 5), whereArgs);
        }
    }
}
