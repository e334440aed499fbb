package com.privevan.filemanager.ui.dialogs;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.privevan.filemanager.SmbConnectHandler;

public final class SmbAnonymousListener implements View.OnClickListener {
  private final AppCompatCheckBox arg$1;
  private final AppCompatEditText arg$2;
  private final AppCompatEditText arg$3;

  public SmbAnonymousListener(
      AppCompatCheckBox arg$1, AppCompatEditText arg$2, AppCompatEditText arg$3) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
    this.arg$3 = arg$3;
  }

  @Override
  public void onClick(View view) {
    SmbConnectHandler.onCheckBoxClick(arg$1, arg$2, arg$3, view);
  }
}
