package com.privevan.filemanager;

import android.content.DialogInterface;

/**
 * What the buttons of the plain notice dialogs do: they close the dialog.
 */
public final class DialogClickCallbacks {
    private DialogClickCallbacks() {
    }

    public static void handleClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
