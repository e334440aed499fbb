/*
 * Dialog button handler that hands each click to a given FtpFragment's handleDialogClick, so the
 * fragment can react without implementing the callback interface itself.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ForwardingDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final FtpFragment handler;

    public ForwardingDialogCallback(FtpFragment handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            handler.handleDialogClick(dialog, which);
        } catch (DialogFault ignored) {
        }
    }
}
