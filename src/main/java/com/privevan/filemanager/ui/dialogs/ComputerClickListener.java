package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.privevan.filemanager.PermissionException3;
import com.privevan.filemanager.SmbSearchAdapter;

public final class ComputerClickListener implements View.OnClickListener {
  private final SmbSearchAdapter.SearchItemClickListener arg$1;
  private final int arg$2;

  public ComputerClickListener(SmbSearchAdapter.SearchItemClickListener arg$1, int arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  @Override
  public void onClick(View view) {
    try {
      arg$1.onItemClick(arg$2, view);
    } catch (PermissionException3 e) {
    }
  }
}
