/*
 * Input callback tied to one FtpFragment; it passes each dialog's entered text to that fragment's
 * onInput and drops InvalidInputException.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogInputListener
    implements MaterialDialog.InputCallback {

  private final FtpFragment presenter;

  public DialogInputListener(FtpFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onInput(MaterialDialog dialog, CharSequence charSequence) {
    try {
      presenter.onInput(dialog, charSequence);
    } catch (InvalidInputException ex) {
    }

  }
}
