/*
 * Contract for objects that report modified and access times as longs.
 */
package com.privevan.filemanager;

public interface TimeStamped {
    long getModifiedTime();

    long getAccessTime();
}
