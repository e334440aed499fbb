package com.privevan.filemanager.database.models;

/**
 * One open tab: its number, the path it shows and its home path.
 */
public class Tab {
    public final int tabNumber;
    public final String path;
    public final String home;

    public Tab(int tabNumber, String path, String home) {
        this.tabNumber = tabNumber;
        this.path = path;
        this.home = home;
    }
}
