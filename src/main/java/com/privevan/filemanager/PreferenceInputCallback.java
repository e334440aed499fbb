/*
 * Keeps the SharedPreferences given at construction and, each time the dialog reports input, hands
 * them with the dialog and the entered text to AppDialogs.onPreferenceInput.
 */
package com.privevan.filemanager;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passes the user's input together with the {@link SharedPreferences} on.
 */
public final class PreferenceInputCallback implements MaterialDialog.InputCallback {

  private final SharedPreferences preferences;

  public PreferenceInputCallback(SharedPreferences sharedPreferences) {
    preferences = sharedPreferences;
  }

  @Override public void onInput(MaterialDialog materialDialog,
      CharSequence charSequence) {
    try {
      // A PreferenceInputException from the handler is caught here and never reaches the dialog
      // library.
      AppDialogs.onPreferenceInput(preferences, materialDialog, charSequence);
    } catch (PreferenceInputException ignored) {
    }
  }
}
