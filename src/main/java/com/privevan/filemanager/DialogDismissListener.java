/*
 * Routes every click on a platform dialog to DialogClickCallbacks.handleClick through one shared
 * instance; the private constructor makes DISMISS_LISTENER the only one.
 */
package com.privevan.filemanager;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {


    public static final DialogInterface.OnClickListener DISMISS_LISTENER = new DialogDismissListener();

    private DialogDismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DialogClickCallbacks.handleClick(dialog, which);
        } catch (DialogClickException e) {
        }
    }
}
