package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.DialogClickHandler2;
import com.privevan.filemanager.ConnectionException2;

public final class DialogCloseListener implements View.OnClickListener {
  private final MaterialDialog arg$1;

  public DialogCloseListener(MaterialDialog arg$1) {
    this.arg$1 = arg$1;
  }

  @Override
  public void onClick(View view) {
    try {
      DialogClickHandler2.onDialogClick(arg$1, view);
    } catch (ConnectionException2 e) {
    }
  }
}
