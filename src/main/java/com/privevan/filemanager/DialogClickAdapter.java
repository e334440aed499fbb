/*
 * Forwards MaterialDialog single-button clicks to an FtpFragment's onDialogClick, passing the
 * dialog and the pressed action through unchanged.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogClickAdapter implements MaterialDialog.SingleButtonCallback {
    private final FtpFragment listener;

    public DialogClickAdapter(FtpFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // A DialogCallbackException from the handler is discarded, so the click ends silently;
        // other exceptions still propagate.
        try {
            this.listener.onDialogClick(dialog, which);
        } catch (DialogCallbackException e) {
        }
    }
}
