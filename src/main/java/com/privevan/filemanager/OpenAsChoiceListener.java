package com.privevan.filemanager;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stateless single-choice list callback shared through the static INSTANCE. Every selection is
 * passed unchanged to AppDialogs.onListSelection, whose result is returned; an
 * OpenAsChoiceException there yields false.
 */
public final class OpenAsChoiceListener
implements MaterialDialog.ListCallbackSingleChoice {
    public static final MaterialDialog.ListCallbackSingleChoice INSTANCE;

    static {
        MaterialDialog.ListCallbackSingleChoice instance = null;
        try {
            instance = new OpenAsChoiceListener();
        }
        catch (OpenAsChoiceException e) {
        }
        // If construction threw, INSTANCE is left null.
        INSTANCE = instance;
    }

    private OpenAsChoiceListener() {
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        try {
            return AppDialogs.onListSelection(dialog, view, which, text);
        }
        catch (OpenAsChoiceException e) {
            return false;
        }
    }
}
