package com.privevan.filemanager;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;

/**
 * Callback for buttons in {@link com.afollestad.materialdialogs.MaterialDialog}
 */
public final class EncryptDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final EncryptDecryptUtils.EncryptButtonCallbackInterface callbackInterface;
    private final Intent intent;
    private final FileListFragment sourceItem;

    public EncryptDialogCallback(EncryptDecryptUtils.EncryptButtonCallbackInterface callbackInterface,
                                 Intent i, FileListFragment iv) {
        super();
        this.callbackInterface = callbackInterface;
        this.intent = i;
        this.sourceItem = iv;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DialogCallbacks.handleEncryptButton(callbackInterface,
                intent, sourceItem, dialog, which);
    }
}
