package com.privevan.filemanager;

import android.support.design.widget.AppBarLayout;
import android.view.MotionEvent;
import android.view.View;

import com.privevan.filemanager.ui.views.FastScroller;

/**
 * Keeps the list's gestures and the app bar together: dragging the fast scroller folds the app
 * bar away, pulling the empty list to refresh unfolds it, and the scroller's track follows the
 * bar's offset.
 */
public class AppBarHelper {

    private final FileListFragment list;
    private final AppBarLayout appBarLayout;
    private final FastScroller scroller;

    public AppBarHelper(FileListFragment list, AppBarLayout appBarLayout, FastScroller scroller) {
        this.list = list;
        this.appBarLayout = appBarLayout;
        this.scroller = scroller;
    }

    public static void onAppBarOffsetChanged(FastScroller scroller, AppBarLayout appBarLayout, int verticalOffset) {
        scroller.setBottomInset(appBarLayout.getTotalScrollRange() + verticalOffset);
    }

    /** Touches on the scroller while its handle shows drag the list. */
    public boolean handleTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isHandleShown()) return false;
                appBarLayout.setExpanded(false, true);
                scroller.show();
                scroller.scrollToY(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scroller.show();
                scroller.scrollToY(event.getY());
                return true;
            default:
                scroller.hideLater();
                return true;
        }
    }

    public void refresh() {
        appBarLayout.setExpanded(true, true);
        list.refresh();
    }
}
