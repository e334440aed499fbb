package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.SftpConnectClickException;
import com.privevan.filemanager.CloudKeyManager;

public final class SftpConnectListener implements View.OnClickListener {
  private final CloudKeyManager handler;

  public SftpConnectListener(CloudKeyManager handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(View view) {
    try {
      handler.handleClick(view);
    } catch (SftpConnectClickException e) {
    }
  }
}
