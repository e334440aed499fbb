package com.privevan.filemanager.ui.dialogs;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.BookmarkRenamer;

public final class BookmarkSaveListener implements View.OnClickListener {
  private final BookmarkRenamer arg$1;
  private final AppCompatEditText arg$2;
  private final AppCompatEditText arg$3;
  private final MaterialDialog arg$4;

  public BookmarkSaveListener(
      BookmarkRenamer arg$1,
      AppCompatEditText arg$2,
      AppCompatEditText arg$3,
      MaterialDialog arg$4) {
    this.arg$1 = arg$1;
    this.arg$2 = arg$2;
    this.arg$3 = arg$3;
    this.arg$4 = arg$4;
  }

  @Override
  public void onClick(View view) {
    arg$1.onConfirmClick(arg$2, arg$3, arg$4, view);
  }
}
