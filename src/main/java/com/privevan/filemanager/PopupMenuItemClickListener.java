/*
 * Popup menu listener that sends each clicked item, together with the app entry it was built for,
 * to the adapter's handleMenuItemClick.
 */
package com.privevan.filemanager;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final AppsAdapter menuHandler;
    private final AppEntry file;

    public PopupMenuItemClickListener(AppsAdapter menuHandler, AppEntry file) {
        this.menuHandler = menuHandler;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The handler's return value reports whether the click was consumed; an
        // AppMenuClickException yields false.
        try {
            return menuHandler.handleMenuItemClick(file, item);
        } catch (AppMenuClickException e) {
            return false;
        }
    }
}
