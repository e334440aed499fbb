/*
 * Forwards each MaterialDialog button press, with the dialog and the pressed action, to the
 * SmbSearchHandler given at construction; a ButtonCallbackException it throws is caught here.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Listens and handles button clicks on a {@link com.afollestad.materialdialogs.MaterialDialog}
 */
public final class SmbSearchButtonCallback implements MaterialDialog.SingleButtonCallback {

    private final SmbSearchHandler callback;

    public SmbSearchButtonCallback(SmbSearchHandler adapter) {
        this.callback = adapter;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            callback.onDialogButton(dialog, which);
        } catch (ButtonCallbackException e) {
        }
    }
}
