/*
 * Material dialog button callback that hands each click to an SmbSearchHandler and swallows the
 * handler's SmbSearchCloseException.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ClickForwarder implements MaterialDialog.SingleButtonCallback {
    private final SmbSearchHandler handler;

    public ClickForwarder(SmbSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // A SmbSearchCloseException from handleClick stops here, so the dialog's click dispatch
        // returns normally.
        try {
            this.handler.handleClick(dialog, which);
        } catch (SmbSearchCloseException ignored) {
        }
    }
}
