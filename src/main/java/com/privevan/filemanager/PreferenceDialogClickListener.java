package com.privevan.filemanager;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Set;

/**
 * Dialog button callback that passes its captured task, preferences and storage set to
 * AppDialogs.
 */
public final class PreferenceDialogClickListener implements MaterialDialog.SingleButtonCallback {
    private final FileListFragment activity;

    private final SharedPreferences sharedPreferences;

    private final Set selectedStorages;

    public PreferenceDialogClickListener(FileListFragment activity, SharedPreferences sharedPreferences, Set selectedStorages) {
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        this.selectedStorages = selectedStorages;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // A TimeoutFailureException is dropped, so it never leaves the dialog callback.
        try {
            AppDialogs.resetFolderSort(activity, sharedPreferences, selectedStorages, dialog, action);
        } catch (TimeoutFailureException ignored) {
        }
    }
}
