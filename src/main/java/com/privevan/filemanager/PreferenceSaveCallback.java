/*
 * Hands a dialog button press to AppDialogs.saveFolderSort along with the FileListFragment,
 * SharedPreferences and set captured at construction, so the save step gets both the dialog state
 * and the caller's context.
 */
package com.privevan.filemanager;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Set;

public final class PreferenceSaveCallback implements MaterialDialog.SingleButtonCallback {
    private final FileListFragment host;
    private final SharedPreferences preferences;
    /**
     * Raw Set stored by reference, so changes the caller makes to it before the click are what
     * saveFolderSort receives.
     */
    private final Set selected;

    public PreferenceSaveCallback(final FileListFragment host, final SharedPreferences preferences, final Set selected) {
        this.host = host;
        this.preferences = preferences;
        this.selected = selected;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        FileListFragment fragment = this.host;
        SharedPreferences sharedPreferences;
        PreferenceSaveCallback preferenceSaveCallback = null;
        // Integer.parseInt("0") is 0, so the else branch runs and preferenceSaveCallback is this,
        // which keeps the selected lookup below from dereferencing null.
        if (Integer.parseInt("0") != 0) {
            sharedPreferences = null;
        } else {
            sharedPreferences = this.preferences;
            preferenceSaveCallback = this;
        }
        AppDialogs.saveFolderSort(fragment, sharedPreferences, preferenceSaveCallback.selected, materialDialog, dialogAction);
    }
}
