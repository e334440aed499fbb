package com.privevan.filemanager;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class SortChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    // Hide constructor
    private SortChoiceListener(){}

    /**
     * @param dialog the dialog which has been clicked
     * @param itemView the view just clicked
     * @param which the position of the click
     * @param text the text at that position
     * @return true to allow selection, false to disallow
     */
    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        try {
            return AppDialogs.handleSelection(dialog,itemView,which,text);
        } catch (SelectionException e) {
            return false;
        }
    }

    public static final MaterialDialog.ListCallbackSingleChoice INSTANCE = new SortChoiceListener();
}
