package com.privevan.filemanager;

/** One entry that a transaction response carries in its data (e.g. a directory entry). */
public interface SegmentEntry {
    String getName();

    int getAttributes();

    long lastModified();

    long length();
}
