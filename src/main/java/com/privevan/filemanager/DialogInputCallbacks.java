/*
 * Stateless dialog input callback shared as one INSTANCE built in the static initializer; each
 * entered text goes to FtpFragment.submitInput, and PortInputException is dropped.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogInputCallbacks implements MaterialDialog.InputCallback {

  public static final MaterialDialog.InputCallback INSTANCE;

  private DialogInputCallbacks() {

  }

  @Override
  public void onInput(MaterialDialog dialog, CharSequence input) {
    try {
      FtpFragment.submitInput(dialog, input);
    } catch (PortInputException ex) {
    }

  }
  static {

    // The local lets the static final field be assigned exactly once, after the try.
    MaterialDialog.InputCallback callback = null;
    try {
      callback = new DialogInputCallbacks();
    } catch (PortInputException ex) {
    }
    INSTANCE = callback;

  }

}
