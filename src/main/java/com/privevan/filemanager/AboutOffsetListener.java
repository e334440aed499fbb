/*
 * Forwards every app bar offset change to the about screen's handleOffsetChanged, passing the
 * layout and offset unchanged and dropping any AboutOffsetException it throws.
 */
package com.privevan.filemanager;

import android.support.design.widget.AppBarLayout;

import com.privevan.filemanager.activities.AboutActivity;

public final class AboutOffsetListener
implements AppBarLayout.OnOffsetChangedListener {
    private final AboutActivity activity;

    public AboutOffsetListener(AboutActivity about) {
        this.activity = about;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        try {
            this.activity.handleOffsetChanged(layout, offset);
        }
        catch (AboutOffsetException e) {}
    }
}
