package com.privevan.filemanager;

/**
 * An entry of an archive: its path inside the archive, whether it is a folder, and its size.
 */
public class CompressedItem {
    public final String name;
    public final boolean directory;
    public final long size;

    public CompressedItem(String name, boolean directory, long size) {
        this.name = name;
        this.directory = directory;
        this.size = size;
    }
}
