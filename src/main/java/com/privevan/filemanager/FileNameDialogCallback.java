/*
 * Captures the folder name, input field, activity and file list when the dialog is built. On each
 * button press it hands them, with the dialog and the pressed action, to
 * AppDialogs.onNameDialogClick.
 */
package com.privevan.filemanager;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;

import java.util.ArrayList;

/**
 * Forwards the dialog's button click together with the entered name.
 */
public final class FileNameDialogCallback implements MaterialDialog.SingleButtonCallback {

  private final String folderName;
  /**
   * The field is kept rather than its text, so the handler reads whatever the user has typed at
   * the moment of the click.
   */
  private final EditText inputField;
  private final MainActivity activity;
  /**
   * A raw ArrayList whose reference goes to the handler as is; this class neither reads nor
   * changes it.
   */
  private final ArrayList files;

  public FileNameDialogCallback(String folderName, EditText inputField, MainActivity activity, ArrayList files) {
    this.folderName = folderName;
    this.inputField = inputField;
    this.activity = activity;
    this.files = files;
  }

  @Override
  public void onClick(final MaterialDialog dialog, final DialogAction which) {
    try {
      // A NameDialogException from the handler stops here, so the click ends with no error
      // reaching the dialog library.
      AppDialogs.onNameDialogClick(folderName, inputField, activity, files, dialog, which);
    } catch (NameDialogException ignored) {
    }
  }
}
