/*
 * Dialog button callback that passes the stored DataUtils, the dialog and the pressed action to
 * AppDialogs.handleDataDialogClick.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.utils.DataUtils;

public final class DataDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final DataUtils dataUtils;

    public DataDialogCallback(DataUtils dataUtils) {
        this.dataUtils = dataUtils;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // A DialogException from the handler is caught and ignored, so the click simply ends.
        try {
            AppDialogs.handleDataDialogClick(dataUtils, dialog, which);
        } catch (DialogException e) {
            // Do nothing
        }
    }
}
