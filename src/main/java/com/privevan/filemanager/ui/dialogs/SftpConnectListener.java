/*
 * Forwards each click to the SFTP connect handler's handleClick with the clicked view; an
 * SftpConnectClickException from that call is caught inside onClick.
 */
package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.SftpConnectClickException;
import com.privevan.filemanager.SftpConnectHandler;

public final class SftpConnectListener implements View.OnClickListener {
  private final SftpConnectHandler handler;

  public SftpConnectListener(SftpConnectHandler handler) {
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
