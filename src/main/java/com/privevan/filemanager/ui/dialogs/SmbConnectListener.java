/*
 * Forwards each click to the SMB connect handler's handleClick with the clicked view; an
 * SmbConnectClickException from that call is caught inside onClick.
 */
package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.SmbConnectClickException;
import com.privevan.filemanager.SmbConnectHandler;

public final class SmbConnectListener implements View.OnClickListener {
  private final SmbConnectHandler handler;

  public SmbConnectListener(SmbConnectHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(View view) {
    try {
      handler.handleClick(view);
    } catch (SmbConnectClickException e) {
    }
  }
}
