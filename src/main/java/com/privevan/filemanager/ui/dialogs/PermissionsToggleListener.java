package com.privevan.filemanager.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.privevan.filemanager.BackgroundTask;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.DialogClickHandler2;

public final class PermissionsToggleListener implements View.OnClickListener {
  private final View arg$1;
  private final View arg$2;
  private final HybridFileParcelable arg$3;
  private final String arg$4;
  private final Context context;
  private final BackgroundTask options;

  public PermissionsToggleListener(
      View arg$1,
      View arg$2,
      HybridFileParcelable arg$3,
      String arg$4,
      Context context,
      BackgroundTask options) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
    this.arg$3 = arg$3;
    this.arg$4 = arg$4;
    this.context = context;
    this.options = options;
  }

  @Override
  public void onClick(View view) {
    DialogClickHandler2.onFileActionClick(arg$1, arg$2, arg$3, arg$4, context, options, view);
  }
}
