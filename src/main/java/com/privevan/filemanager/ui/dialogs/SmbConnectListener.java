package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.MediaScanException;
import com.privevan.filemanager.SmbConnectHandler;

public final class SmbConnectListener implements View.OnClickListener {
  private final SmbConnectHandler arg$1;

  public SmbConnectListener(SmbConnectHandler arg$1) {
    this.arg$1 = arg$1;
  }

  @Override
  public void onClick(View view) {
    try {
      arg$1.handleClick(view);
    } catch (MediaScanException e) {
    }
  }
}
