package com.privevan.filemanager;

import android.widget.HorizontalScrollView;

/** Applies the scroll adjustment to the given view when run. */
public final class ScrollPositionRestorer implements Runnable {
    private final HorizontalScrollView scrollView;

    public ScrollPositionRestorer(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        try { ActionController.restoreScrollPosition(scrollView); } catch (ScrollRestoreException ignored) {}
    }
}
