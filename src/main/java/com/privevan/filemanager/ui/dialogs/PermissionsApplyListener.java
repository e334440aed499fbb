/*
 * Carries nine permission check boxes, three each for owner, group and others in read, write,
 * execute order, together with the file, a context and a list fragment. On a click it passes all
 * of them with the clicked view to AppDialogs.onSetPermissionsClick. It stores the box objects
 * rather than their checked states, so nothing is captured at construction.
 */
package com.privevan.filemanager.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.privevan.filemanager.FileListFragment;
import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.AppDialogs;

public final class PermissionsApplyListener implements View.OnClickListener {
  private final CheckBox ownerRead;
  private final HybridFile file;
  private final CheckBox ownerWrite;
  private final CheckBox ownerExec;
  private final CheckBox groupRead;
  private final CheckBox groupWrite;
  private final CheckBox groupExec;
  private final CheckBox otherRead;
  private final CheckBox otherWrite;
  private final CheckBox otherExec;
  private final Context context;
  private final FileListFragment task;

  public PermissionsApplyListener(
      CheckBox ownerRead,
      CheckBox ownerWrite,
      CheckBox ownerExec,
      CheckBox groupRead,
      CheckBox groupWrite,
      CheckBox groupExec,
      CheckBox otherRead,
      CheckBox otherWrite,
      CheckBox otherExec,
      HybridFile file,
      Context context,
      FileListFragment task) {
    this.ownerRead = ownerRead;
    this.ownerWrite = ownerWrite;
    this.ownerExec = ownerExec;
    this.groupRead = groupRead;
    this.groupWrite = groupWrite;
    this.groupExec = groupExec;
    this.otherRead = otherRead;
    this.otherWrite = otherWrite;
    this.otherExec = otherExec;
    this.file = file;
    this.context = context;
    this.task = task;
  }

  @Override
  public void onClick(View view) {
    // The argument order must match onSetPermissionsClick's parameters; the fields are declared in
    // a different order (file sits between ownerRead and ownerWrite), so follow this call, not the
    // field list, when changing it.
    AppDialogs.onSetPermissionsClick(
        ownerRead,
        ownerWrite,
        ownerExec,
        groupRead,
        groupWrite,
        groupExec,
        otherRead,
        otherWrite,
        otherExec,
        file,
        context,
        task,
        view);
  }
}
