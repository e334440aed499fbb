/*
 * Forwards a click to the renamer's onDialogClick, together with the dialog given at construction,
 * so a view can be wired to that call; a BookmarkRenameException thrown by it is caught inside
 * onClick.
 */
package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.BookmarkRenamer;
import com.privevan.filemanager.BookmarkRenameException;

public final class BookmarkRemoveListener implements View.OnClickListener {
  private final BookmarkRenamer renamer;
  private final MaterialDialog dialog;

  public BookmarkRemoveListener(BookmarkRenamer renamer, MaterialDialog dialog) {
    this.renamer = renamer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    try {
      renamer.onDialogClick(dialog, view);
    } catch (BookmarkRenameException e) {
    }
  }
}
