/*
 * Shows an editable dialog for one bookmark and applies the result through DataUtils. show builds
 * the name and path fields and sets listeners on the save and remove buttons, giving each this
 * renamer and the dialog. onConfirmClick renames and onDialogClick removes, both keyed by the name
 * and path the renamer was created with. After either change the dialog is dismissed and, when the
 * context is a MainActivity, its drawer is refreshed.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.ui.dialogs.BookmarkSaveListener;
import com.privevan.filemanager.ui.dialogs.BookmarkRemoveListener;
import com.privevan.filemanager.utils.DataUtils;

/**
 * The dialog of one bookmark: it gives the bookmark a new name and path, or removes it.
 */
public class BookmarkRenamer {
    private final Context context;
    /**
     * The original name and path identify the stored bookmark for both rename and remove, whatever
     * the user types.
     */
    private final String name;
    private final String path;
    private final DataUtils dataUtils;

    public BookmarkRenamer(Context context, String name, String path) {
        this.context = context;
        this.name = name;
        this.path = path;
        this.dataUtils = DataUtils.getInstance();
    }

    /** Shows the dialog with the bookmark's name and path to edit. */
    public MaterialDialog show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        AppCompatEditText nameText = new AppCompatEditText(context);
        nameText.setHint(R.string.bookmark_name);
        nameText.setText(name);
        AppCompatEditText pathText = new AppCompatEditText(context);
        pathText.setHint(R.string.bookmark_path_hint);
        pathText.setText(path);
        layout.addView(nameText);
        layout.addView(pathText);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.rename_bookmark)
                .customView(layout, false)
                .positiveText(R.string.bookmark_save)
                .neutralText(R.string.bookmark_remove)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onNegative(DialogButtonCallback.instance)
                .build();
        // The listeners are set on the button views after build because the built dialog has to be
        // passed to them.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new BookmarkSaveListener(this, nameText, pathText, dialog));
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(
                new BookmarkRemoveListener(this, dialog));
        dialog.show();
        return dialog;
    }

    /** Saves the new name and path; an empty one is refused and the dialog stays. */
    public void onConfirmClick(AppCompatEditText nameText, AppCompatEditText pathText, MaterialDialog dialog, View view) {
        // Trimming first means input made only of spaces counts as empty and is refused.
        String newName = nameText.getText().toString().trim();
        String newPath = pathText.getText().toString().trim();
        // The name is checked first, so when both fields are empty only the name field shows an
        // error.
        if (newName.isEmpty()) {
            nameText.setError(context.getString(R.string.field_empty));
            return;
        }
        if (newPath.isEmpty()) {
            pathText.setError(context.getString(R.string.field_empty));
            return;
        }
        // The old name and path select the bookmark to change; the trimmed new values replace
        // them.
        dataUtils.renameBook(name, path, newName, newPath);
        dialog.dismiss();
        refreshDrawer();
    }

    /** Removes the bookmark. */
    public void onDialogClick(MaterialDialog dialog, View view) {
        dataUtils.removeBook(name, path);
        dialog.dismiss();
        refreshDrawer();
    }

    private void refreshDrawer() {
        // Other contexts have no drawer to refresh, so nothing else happens.
        if (context instanceof MainActivity) {
            ((MainActivity) context).getDrawer().refreshDrawer();
        }
    }
}
