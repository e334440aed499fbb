/*
 * Forwards each app bar offset change, along with the fast scroller it was built with, to
 * AppBarHelper.
 */
package com.privevan.filemanager;

import android.support.design.widget.AppBarLayout;

import com.privevan.filemanager.ui.views.FastScroller;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final FastScroller scroller;

    public AppBarOffsetListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An AppBarException from the helper is caught, so the offset callback returns normally.
        try {
            AppBarHelper.onAppBarOffsetChanged(scroller, appBarLayout, verticalOffset);
        } catch (AppBarException e) {
            // Do nothing
        }
    }
}
