/*
 * Forwards each text entry from a MaterialDialog to DialogCallbacks.handleInput through the single
 * INPUT_CALLBACK instance; an InputCallbackException is caught here.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.MaterialDialog;

public final class InputDialogCallback implements MaterialDialog.InputCallback {

    public static final MaterialDialog.InputCallback INPUT_CALLBACK = new InputDialogCallback();

    private InputDialogCallback() {

    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        try {
            DialogCallbacks.handleInput(dialog, input);
        } catch (InputCallbackException e) {
        }
    }
}
