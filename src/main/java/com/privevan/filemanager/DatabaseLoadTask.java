/*
 * Runnable that, when run, asks the given viewer activity to load one database file, on whatever
 * thread runs it.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.activities.DatabaseViewerActivity;

import java.io.File;

public final class DatabaseLoadTask implements Runnable {

    private final DatabaseViewerActivity activity;
    private final File databaseFile;

    public DatabaseLoadTask(DatabaseViewerActivity activity, File databaseFile) {
        this.activity = activity;
        this.databaseFile = databaseFile;
    }

    @Override
    public void run() {
        // DatabaseLoadException is caught and ignored, so run() returns normally.
        try {
            activity.loadDatabase(databaseFile);
        } catch (DatabaseLoadException e) {
            // Do nothing
        }
    }
}
