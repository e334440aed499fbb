/*
 * A stateless button callback for material dialogs that hands each click, with its dialog and
 * pressed action, to SettingsFragment.resetColor; the private constructor leaves INSTANCE as the
 * only object.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogClickHandler implements MaterialDialog.SingleButtonCallback {

    public static final MaterialDialog.SingleButtonCallback INSTANCE = new DialogClickHandler();

    private DialogClickHandler() {
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        try {
            SettingsFragment.resetColor(dialog, which);
        } catch (CallbackException e) {
        }
    }
}
