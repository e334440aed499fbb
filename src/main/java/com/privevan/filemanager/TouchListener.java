/*
 * Sends touch events on a view to the app bar helper's handleTouch and returns its answer as the
 * consumed flag.
 */
package com.privevan.filemanager;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    private final AppBarHelper handler;

    public TouchListener(AppBarHelper appBarHelper) {
        this.handler = appBarHelper;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            return this.handler.handleTouch(view, motionEvent);
        } catch (TouchHandlingException e) {
            return false;
        }
    }
}
