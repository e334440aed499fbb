/*
 * Holds a renamer, the name and path text fields and a dialog, and on each click hands all of them
 * plus the clicked view to the renamer's onConfirmClick. It passes the field objects rather than
 * their text, so nothing is captured when the listener is built.
 */
package com.privevan.filemanager.ui.dialogs;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.BookmarkRenamer;

public final class BookmarkSaveListener implements View.OnClickListener {
  private final BookmarkRenamer renamer;
  private final AppCompatEditText nameText;
  private final AppCompatEditText pathText;
  private final MaterialDialog dialog;

  public BookmarkSaveListener(
      BookmarkRenamer renamer,
      AppCompatEditText nameText,
      AppCompatEditText pathText,
      MaterialDialog dialog) {
    this.renamer = renamer;
    this.nameText = nameText;
    this.pathText = pathText;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    renamer.onConfirmClick(nameText, pathText, dialog, view);
  }
}
