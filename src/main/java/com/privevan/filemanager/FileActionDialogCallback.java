/*
 * Dialog button handler bound to one activity and one file, passing each click with both to
 * AppDialogs.handleFileClick. A new instance is needed per file, because the file is fixed at
 * construction.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;

import java.io.File;

public final class FileActionDialogCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * Both fields are final, so one callback always acts on the same activity and file.
     */
    private final MainActivity activity;
    private final File file;

    public FileActionDialogCallback(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * Passes the pressed action through unchanged, so AppDialogs.handleFileClick decides what each
     * button does.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            AppDialogs.handleFileClick(activity, file, dialog, which);
        } catch (FileDialogClickException ignored) {
        }
    }
}
