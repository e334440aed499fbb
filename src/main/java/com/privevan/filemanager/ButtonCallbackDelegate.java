/*
 * Forwards each button click from a dialog to SettingsFragment.onButtonClick with the dialog and
 * the pressed action, and drops any DialogClickException it throws.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ButtonCallbackDelegate implements MaterialDialog.SingleButtonCallback {

  /**
   * Held for the life of this callback, so the fragment stays reachable while the dialog keeps the
   * callback.
   */
  private final SettingsFragment handler;

  public ButtonCallbackDelegate(SettingsFragment handler) {
    this.handler = handler;
  }

  @Override public void onClick(MaterialDialog dialog, DialogAction which) {
    try {
      handler.onButtonClick(dialog, which);
    } catch (DialogClickException ignored) {
    }
  }
}
