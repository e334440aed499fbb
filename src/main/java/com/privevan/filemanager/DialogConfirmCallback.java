/*
 * Forwards a single-button dialog click, with the dialog and the pressed action, to
 * AppsAdapter.confirm and discards any DialogException. The class keeps no state, and its private
 * constructor leaves the static instance as the one object handed to dialogs.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogConfirmCallback implements MaterialDialog.SingleButtonCallback {
    public static final MaterialDialog.SingleButtonCallback instance = new DialogConfirmCallback();

    private DialogConfirmCallback() {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        try {
            AppsAdapter.confirm(materialDialog, dialogAction);
        } catch (DialogException e) {
        }
    }
}
