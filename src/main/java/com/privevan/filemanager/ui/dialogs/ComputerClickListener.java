package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.ComputerClickException;
import com.privevan.filemanager.SmbSearchAdapter;

public final class ComputerClickListener implements View.OnClickListener {
  private final SmbSearchAdapter.SearchItemClickListener listener;
  private final int position;

  public ComputerClickListener(SmbSearchAdapter.SearchItemClickListener listener, int position) {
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
