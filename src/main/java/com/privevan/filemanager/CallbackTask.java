package com.privevan.filemanager;

import java.util.ArrayList;

/**
 * Hands the matches of a finished search to the list, on the main thread.
 */
public class CallbackTask {

    private final FileListFragment list;
    private final String query;
    private final ArrayList<ListItem> matches;

    public CallbackTask(FileListFragment list, String query, ArrayList<ListItem> matches) {
        this.list = list;
        this.query = query;
        this.matches = matches;
    }

    public void invoke() {
        list.showSearchResults(query, matches);
    }
}
