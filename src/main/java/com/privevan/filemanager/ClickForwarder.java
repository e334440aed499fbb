package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ClickForwarder implements MaterialDialog.SingleButtonCallback {
    private final SmbSearchAdapter handler;

    public ClickForwarder(SmbSearchAdapter handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            this.handler.handleClick(dialog, which);
        } catch (SmbSearchCloseException ignored) {
        }
    }
}
