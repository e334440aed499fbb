/*
 * Adapts a MaterialDialog single-choice list callback to SettingsFragment, passing along the shown
 * item labels.
 */
package com.privevan.filemanager;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Forwards a single-choice selection in a dialog to the handler.
 */
public final class SingleChoiceCallback implements
    MaterialDialog.ListCallbackSingleChoice {
    private final SettingsFragment handler;
    /**
     * The labels shown in the dialog, so the handler can map the index "which" to its entry.
     */
    private final String[] items;

    public SingleChoiceCallback(final SettingsFragment handler,
                                final String[] items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public boolean onSelection(final MaterialDialog dialog, final View itemView,
                               final int which, final CharSequence text) {
        boolean result;
        // A SelectionException from the handler is reported to the dialog as false instead of
        // being thrown.
        try {
            result = this.handler.handleSingleChoice(this.items, dialog, itemView, which, text);
        } catch (final SelectionException ex) {
            result = false;
        }
        return result;
    }
}
