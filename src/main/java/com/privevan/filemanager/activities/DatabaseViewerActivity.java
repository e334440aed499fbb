/*
 * Shows a read-only browser for an SQLite file. onCreate takes the path from the intent data and
 * starts a background thread with a DatabaseLoadTask. loadDatabase opens the file and reads the
 * table names off the UI thread, then hands the open database and the names to the UI thread. The
 * list shows either the table names or the rows of one table; shownTable tells which, and both
 * onListItemClick and onBackPressed switch on it. The activity keeps the open database and closes
 * it in onDestroy.
 */
package com.privevan.filemanager.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.privevan.filemanager.BaseActivity;
import com.privevan.filemanager.DatabaseItemClickListener;
import com.privevan.filemanager.DatabaseLoadTask;
import com.privevan.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the SQLite file given as the intent's data (read only) and lists its tables; a click on a
 * table shows its rows, back returns to the tables.
 */
public class DatabaseViewerActivity extends BaseActivity {

    private ListView listView;
    private SQLiteDatabase database;
    private File databaseFile;
    private final List<String> tables = new ArrayList<>();
    /**
     * Null while the table names show; otherwise the name of the table whose rows show.
     */
    private String shownTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_viewer);
        Toolbar toolbar = findViewById(R.id.database_toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.database_list);
        listView.setOnItemClickListener(new DatabaseItemClickListener(this));
        Uri uri = getIntent().getData();
        // Without a path there is nothing to open, so the screen closes at once.
        if (uri == null || uri.getPath() == null) {
            Toast.makeText(this, R.string.database_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        databaseFile = new File(uri.getPath());
        getSupportActionBar().setTitle(databaseFile.getName());
        new Thread(new DatabaseLoadTask(this, databaseFile)).start();
    }

    /**
     * Opens the database and reads its table names (in the background), then lists them.
     */
    public void loadDatabase(File file) {
        final List<String> names = new ArrayList<>();
        SQLiteDatabase db;
        try {
            // NO_LOCALIZED_COLLATORS skips creating the LOCALIZED collator, which this listing
            // never uses.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Only entries of type table are listed, sorted by name, so views and indexes are left
            // out.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name",
                    new String[]{"table"});
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            // Toasts and finish() must run on the UI thread, because this method runs in the
            // background.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DatabaseViewerActivity.this, R.string.database_open_failed, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            return;
        }
        final SQLiteDatabase opened = db;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have been closed while the file loaded; the database is then
                // closed here, because nothing else will hold it.
                if (isFinishing()) {
                    opened.close();
                    return;
                }
                // Assigning on the UI thread means database, tables and the list are only ever
                // touched from that one thread.
                database = opened;
                tables.clear();
                tables.addAll(names);
                showTables();
            }
        });
    }

    private void showTables() {
        shownTable = null;
        getSupportActionBar().setTitle(databaseFile.getName());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tables));
    }

    /**
     * A click on a table (while the tables show) lists its rows, one line per row.
     */
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While rows show, a position is a row rather than a table index, so the click is ignored;
        // before the load ends, database is still null.
        if (shownTable != null || database == null) {
            return;
        }
        String table = tables.get(position);
        List<String> rows = new ArrayList<>();
        Cursor cursor;
        try {
            // A table name can't be a parameter: the name from sqlite_master is quoted as an identifier.
            cursor = database.rawQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"", null);
        } catch (SQLiteException e) {
            // A query that fails leaves the table list in place.
            Toast.makeText(this, R.string.database_open_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                // Each row becomes "column: value" pairs joined by commas, e.g. "id: 1, name: a,
                // data: BLOB (16 bytes)".
                for (int i = 0; i < columns.length; i++) {
                    if (i > 0) {
                        row.append(", ");
                    }
                    row.append(columns[i]).append(": ");
                    switch (cursor.getType(i)) {
                        // NULL and BLOB values are spelled out instead of being read as text;
                        // every other type goes through getString.
                        case Cursor.FIELD_TYPE_NULL:
                            row.append("NULL");
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row.append("BLOB (").append(cursor.getBlob(i).length).append(" bytes)");
                            break;
                        default:
                            row.append(cursor.getString(i));
                    }
                }
                rows.add(row.toString());
            }
        } finally {
            cursor.close();
        }
        // An empty table still gets one placeholder line, and because shownTable is set, a click
        // on it is ignored.
        if (rows.isEmpty()) {
            rows.add(getString(R.string.database_no_rows));
        }
        shownTable = table;
        getSupportActionBar().setTitle(table);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackPressed() {
        // From a table's rows, back returns to the table list instead of leaving.
        if (shownTable != null) {
            showTables();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }
}
