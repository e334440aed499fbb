/*
 * Relays swipe-to-refresh gestures to AppBarHelper.refresh, discarding any RefreshException that
 * the refresh throws.
 */
package com.privevan.filemanager;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshAdapter implements SwipeRefreshLayout.OnRefreshListener {
    private final AppBarHelper target;

    public RefreshAdapter(AppBarHelper target) {
        this.target = target;
    }

    @Override
    public void onRefresh() {
        try {
            this.target.refresh();
        } catch (RefreshException e) {
        }
    }
}
