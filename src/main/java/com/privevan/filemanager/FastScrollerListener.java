/*
 * Scroller listener that calls the fragment's handleFastScroll each time the fast scroller reports
 * it was hidden.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.ui.views.FastScroller;

public final class FastScrollerListener implements FastScroller.ScrollerListener {

    private final FileListFragment fragment;

    public FastScrollerListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollerHidden() {
        // FastScrollException is swallowed here.
        try {
            fragment.handleFastScroll();
        } catch (FastScrollException e) {
        }
    }
}
