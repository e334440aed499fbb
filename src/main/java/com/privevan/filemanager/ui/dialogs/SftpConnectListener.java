package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.FileManagerException13;
import com.privevan.filemanager.CloudKeyManager;

public final class SftpConnectListener implements View.OnClickListener {
  private final CloudKeyManager arg$1;

  public SftpConnectListener(CloudKeyManager arg$1) {
    this.arg$1 = arg$1;
  }

  @Override
  public void onClick(View view) {
    try {
      arg$1.handleClick(view);
    } catch (FileManagerException13 e) {
    }
  }
}
