package com.privevan.filemanager;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Set;

/**
 * Dialog button callback that passes its captured list, preferences and sorted paths to
 * AppDialogs.
 */
public final class PreferenceDialogClickListener implements MaterialDialog.SingleButtonCallback {
    private final FileListFragment fragment;

    private final SharedPreferences sharedPreferences;

    private final Set sortedPaths;

    public PreferenceDialogClickListener(FileListFragment fragment, SharedPreferences sharedPreferences, Set sortedPaths) {
        this.fragment = fragment;
        this.sharedPreferences = sharedPreferences;
        this.sortedPaths = sortedPaths;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // A SortResetException is dropped, so it never leaves the dialog callback.
        try {
            AppDialogs.resetFolderSort(fragment, sharedPreferences, sortedPaths, dialog, action);
        } catch (SortResetException ignored) {
        }
    }
}
