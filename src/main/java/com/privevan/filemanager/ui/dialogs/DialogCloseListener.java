/*
 * Routes each click to the static AppDialogs.onDialogClick with the dialog given at construction;
 * a DialogCloseException thrown by that call is caught inside onClick.
 */
package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.AppDialogs;
import com.privevan.filemanager.DialogCloseException;

public final class DialogCloseListener implements View.OnClickListener {
  private final MaterialDialog dialog;

  public DialogCloseListener(MaterialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      AppDialogs.onDialogClick(dialog, view);
    } catch (DialogCloseException e) {
    }
  }
}
