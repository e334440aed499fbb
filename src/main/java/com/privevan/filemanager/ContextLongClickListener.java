/*
 * Long-click listener that hands the stored context and path, plus the clicked view, to
 * AppDialogs.handleLongClick.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.view.View;

public final class ContextLongClickListener implements View.OnLongClickListener {

    private final Context context;

    private final String path;

    public ContextLongClickListener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public boolean onLongClick(View v) {
        // The handler's result becomes the consumed flag, or false if it throws
        // ItemLongClickException.
        try {
            return AppDialogs.handleLongClick(context, path, v);
        } catch (ItemLongClickException e) {
            return false;
        }
    }
}
