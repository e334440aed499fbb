/*
 * Material dialog button callback that saves the apps list sort choice through AppDialogs for its
 * fragment, swallowing DialogException.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class StaticClickForwarder implements MaterialDialog.SingleButtonCallback {
    private final AppsListFragment owner;

    public StaticClickForwarder(AppsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // A DialogException from saving the sort ends here, so the dialog's click dispatch returns
        // normally.
        try {
            AppDialogs.saveAppsSort(this.owner, dialog, action);
        } catch (DialogException ignored) {
        }
    }
}
