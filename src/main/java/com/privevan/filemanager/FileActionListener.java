package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.filesystem.HybridFileParcelable;

/**
 * Dialog button callback bound to one file of a file list. Any button press passes that file, the
 * dialog and the pressed action to the owning fragment's onFileAction, and a RenameDialogException
 * from it is discarded.
 */
public final class FileActionListener
implements MaterialDialog.SingleButtonCallback {
    private final FileListFragment owner;
    private final HybridFileParcelable file;

    public FileActionListener(FileListFragment owner, HybridFileParcelable file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        try {
            this.owner.onFileAction(this.file, dialog, action);
        }
        catch (RenameDialogException ignored) {
        }
    }
}
