package com.privevan.filemanager.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.BookmarkRenamer;
import com.privevan.filemanager.BookmarkRenameException;

public final class BookmarkRemoveListener implements View.OnClickListener {
  private final BookmarkRenamer arg$1;
  private final MaterialDialog arg$2;

  public BookmarkRemoveListener(BookmarkRenamer arg$1, MaterialDialog arg$2) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
  }

  @Override
  public void onClick(View view) {
    try {
      arg$1.onDialogClick(arg$2, view);
    } catch (BookmarkRenameException e) {
    }
  }
}
