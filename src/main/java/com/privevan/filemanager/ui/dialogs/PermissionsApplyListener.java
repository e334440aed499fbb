package com.privevan.filemanager.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.privevan.filemanager.BackgroundTask;
import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.DialogClickHandler2;

public final class PermissionsApplyListener implements View.OnClickListener {
  private final CheckBox arg$1;
  private final HybridFile arg$10;
  private final CheckBox arg$2;
  private final CheckBox arg$3;
  private final CheckBox arg$4;
  private final CheckBox arg$5;
  private final CheckBox arg$6;
  private final CheckBox arg$7;
  private final CheckBox arg$8;
  private final CheckBox arg$9;
  private final Context context;
  private final BackgroundTask options;

  public PermissionsApplyListener(
      CheckBox arg$1,
      CheckBox arg$2,
      CheckBox arg$3,
      CheckBox arg$4,
      CheckBox arg$5,
      CheckBox arg$6,
      CheckBox arg$7,
      CheckBox arg$8,
      CheckBox arg$9,
      HybridFile arg$10,
      Context context,
      BackgroundTask options) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
    this.arg$3 = arg$3;
    this.arg$4 = arg$4;
    this.arg$5 = arg$5;
    this.arg$6 = arg$6;
    this.arg$7 = arg$7;
    this.arg$8 = arg$8;
    this.arg$9 = arg$9;
    this.arg$10 = arg$10;
    this.context = context;
    this.options = options;
  }

  @Override
  public void onClick(View view) {
    DialogClickHandler2.onSetPermissionsClick(
        arg$1,
        arg$2,
        arg$3,
        arg$4,
        arg$5,
        arg$6,
        arg$7,
        arg$8,
        arg$9,
        arg$10,
        context,
        options,
        view);
  }
}
