/*
 * On each click passes the anonymous check box and the username and password fields, with the
 * clicked view, to the static SmbConnectHandler.onCheckBoxClick; it keeps no state beyond these
 * three view references.
 */
package com.privevan.filemanager.ui.dialogs;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.privevan.filemanager.SmbConnectHandler;

public final class SmbAnonymousListener implements View.OnClickListener {
  private final AppCompatCheckBox anonymous;
  private final AppCompatEditText username;
  private final AppCompatEditText password;

  public SmbAnonymousListener(
      AppCompatCheckBox anonymous, AppCompatEditText username, AppCompatEditText password) {
    this.anonymous = anonymous;
    this.username = username;
    this.password = password;
  }

  @Override
  public void onClick(View view) {
    SmbConnectHandler.onCheckBoxClick(anonymous, username, password, view);
  }
}
