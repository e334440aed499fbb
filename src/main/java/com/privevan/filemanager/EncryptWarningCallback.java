/*
 * A dialog button callback used through one shared instance; each click is forwarded to
 * AppDialogs.onButtonClick, and any ButtonException it throws is dropped.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class EncryptWarningCallback implements MaterialDialog.SingleButtonCallback {
    public static final MaterialDialog.SingleButtonCallback INSTANCE;

    static {
        // If the constructor throws ButtonException, INSTANCE stays null.
        MaterialDialog.SingleButtonCallback instance = null;
        try {
            instance = new EncryptWarningCallback();
        } catch (ButtonException buttonException) {
        }
        INSTANCE = instance;
    }

    private EncryptWarningCallback() {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        try {
            // A ButtonException stops the click silently, and nothing reaches the caller.
            AppDialogs.onButtonClick(materialDialog, dialogAction);
        } catch (ButtonException buttonException) {
        }
    }
}
