package com.privevan.filemanager;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A {@code OnRefreshListener} that forwards swipe refreshes to its host.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FileListFragment host;

    /**
     * Constructs a new {@code RefreshListener}.
     * @param host the host to refresh.
     */
    public RefreshListener(FileListFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        try {
            host.refresh();
        } catch (SwipeRefreshException ignored) {
            // Ignored
        }
    }
}
