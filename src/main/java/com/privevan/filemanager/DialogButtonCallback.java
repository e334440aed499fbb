/*
 * Shared dialog button handler that sends every click to AppDialogs.cancelDialog with the dialog
 * and the pressed action, so callers can pass one stateless object to any dialog.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogButtonCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * The only object of this class, built once in the static block because the constructor is
     * private.
     */
    public static final MaterialDialog.SingleButtonCallback instance;

    static {
        MaterialDialog.SingleButtonCallback local = null;
        try {
            local = new DialogButtonCallback();
        } catch (CancelClickException ignored) {
        }
        instance = local;
    }

    private DialogButtonCallback() {
    }

    /**
     * Keeps no state of its own; all behaviour comes from AppDialogs.cancelDialog.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            AppDialogs.cancelDialog(dialog, which);
        } catch (CancelClickException ignored) {
        }
    }
}
