/*
 * Dialog button callback that forwards the dialog and the pressed action to the text editor
 * activity's handleDialogClick.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.TextEditorActivity;

public final class TextEditorDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final TextEditorActivity editor;

    public TextEditorDialogCallback(TextEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // An EditorDialogException thrown by the editor is caught and dropped, so the dialog
        // callback completes normally.
        try {
            editor.handleDialogClick(dialog, which);
        } catch (EditorDialogException e) {
            // Do nothing
        }
    }
}
