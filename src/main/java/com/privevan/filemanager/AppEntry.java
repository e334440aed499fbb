package com.privevan.filemanager;

/**
 * One installed app of the app manager's list: its label, package, package file and the size and
 * date of that file.
 */
public class AppEntry {
    public final String title;
    public final String packageName;
    public final String path;
    public final long size;
    public final long date;
    public final boolean isSystemApp;

    public AppEntry(String title, String packageName, String path, long size, long date, boolean isSystemApp) {
        this.title = title;
        this.packageName = packageName;
        this.path = path;
        this.size = size;
        this.date = date;
        this.isSystemApp = isSystemApp;
    }
}
