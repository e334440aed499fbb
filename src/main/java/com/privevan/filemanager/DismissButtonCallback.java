/*
 * Stateless single-button callback that sends every dialog click to
 * SftpConnectHandler.handleDialogClick and drops any DismissClickException it throws.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissButtonCallback implements MaterialDialog.SingleButtonCallback {
  /**
   * The private constructor leaves this as the only instance, and because it holds no state any
   * number of dialogs can share it.
   */
  public static final MaterialDialog.SingleButtonCallback INSTANCE = new DismissButtonCallback();

  private DismissButtonCallback() {}

  @Override public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    try {
      SftpConnectHandler.handleDialogClick(materialDialog, dialogAction);
    } catch (DismissClickException ignored) {
    }
  }
}
