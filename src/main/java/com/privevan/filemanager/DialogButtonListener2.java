package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogButtonListener2 implements MaterialDialog.SingleButtonCallback {
    public static final MaterialDialog.SingleButtonCallback INSTANCE;

    static {
        MaterialDialog.SingleButtonCallback instance = null;
        try {
            instance = new DialogButtonListener2();
        } catch (ButtonException buttonException) {
            // empty catch block
        }
        INSTANCE = instance;
    }

    private DialogButtonListener2() {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        try {
            DialogClickHandler2.onButtonClick(materialDialog, dialogAction);
        } catch (ButtonException buttonException) {
            // empty catch block
        }
    }
}
