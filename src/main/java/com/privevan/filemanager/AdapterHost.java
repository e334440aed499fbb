package com.privevan.filemanager;

/**
 * The activity that hosts the app list; AppsListFragment hands it to the list's adapter.
 */
public interface AdapterHost {
}
