/*
 * Binds an encrypt-button callback, an Intent and a FileListFragment at construction, and on each
 * button press passes them, with the clicked dialog and action, to
 * DialogCallbacks.handleEncryptButton.
 */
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
    private final FileListFragment list;

    public EncryptDialogCallback(EncryptDecryptUtils.EncryptButtonCallbackInterface callbackInterface,
                                 Intent intent, FileListFragment list) {
        super();
        this.callbackInterface = callbackInterface;
        this.intent = intent;
        this.list = list;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The three fields are final, so every click on this instance reuses the same callback,
        // intent and list; a different intent or list needs a new instance.
        DialogCallbacks.handleEncryptButton(callbackInterface,
                intent, list, dialog, which);
    }
}
