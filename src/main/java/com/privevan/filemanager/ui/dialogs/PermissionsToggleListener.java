/*
 * Captures a panel view, an apply view, a parcelable file, a permissions string, a context and a
 * list fragment, and on each click forwards them with the clicked view to
 * AppDialogs.onPermissionsToggle. The fields are final and set only in the constructor, so every
 * click sends the same values.
 */
package com.privevan.filemanager.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.privevan.filemanager.FileListFragment;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.AppDialogs;

public final class PermissionsToggleListener implements View.OnClickListener {
  private final View panel;
  private final View apply;
  private final HybridFileParcelable file;
  private final String permissions;
  private final Context context;
  private final FileListFragment task;

  public PermissionsToggleListener(
      View panel,
      View apply,
      HybridFileParcelable file,
      String permissions,
      Context context,
      FileListFragment task) {
    this.panel = panel;
    this.apply = apply;
    this.file = file;
    this.permissions = permissions;
    this.context = context;
    this.task = task;
  }

  @Override
  public void onClick(View view) {
    AppDialogs.onPermissionsToggle(panel, apply, file, permissions, context, task, view);
  }
}
