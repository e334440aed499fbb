package com.privevan.filemanager.database.models;

/**
 * The sort type stored for one directory.
 */
public class Sort {
    public final String path;
    public final int type;

    public Sort(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
