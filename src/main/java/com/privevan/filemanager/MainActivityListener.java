package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;

public final class MainActivityListener implements SearchPanel.SearchCallback {
    private final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryChanged(String query) {
        // Each query change runs a search; a SearchQueryException from it is discarded.
        try {
            this.activity.search(query);
        } catch (SearchQueryException ignored) {
        }
    }
}
