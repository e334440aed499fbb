package com.privevan.filemanager.database.models;

/**
 * One change to the stored bookmarks: added, removed or renamed.
 */
public class OperationData {
    public static final int ADD = 0;
    public static final int REMOVE = 1;
    public static final int RENAME = 2;

    public final int type;
    public final String name;
    public final String path;
    /** The bookmark's new name and path, for {@link #RENAME} only. */
    public final String newName;
    public final String newPath;

    public OperationData(int type, String name, String path) {
        this(type, name, path, null, null);
    }

    public OperationData(int type, String name, String path, String newName, String newPath) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.newName = newName;
        this.newPath = newPath;
    }
}
