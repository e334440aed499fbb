/*
 * Binds a search item click listener to one fixed list position, so each click calls onItemClick
 * with that position and the clicked view; a ComputerClickException from that call is caught
 * inside onClick.
 */
package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.ComputerClickException;
import com.privevan.filemanager.SmbSearchHandler;

public final class ComputerClickListener implements View.OnClickListener {
  private final SmbSearchHandler.SearchItemClickListener listener;
  private final int position;

  public ComputerClickListener(SmbSearchHandler.SearchItemClickListener listener, int position) {
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    try {
      listener.onItemClick(position, view);
    } catch (ComputerClickException e) {
    }
  }
}
