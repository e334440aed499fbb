package com.privevan.filemanager;

import android.graphics.Color;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The custom colour dialog: its alpha, red, green and blue fields make the colour set under a key.
 */
public class DialogInputHandler {
    private final ThemeController controller;
    private final String key;

    public DialogInputHandler(ThemeController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    /**
     * On the positive button each field must hold a number from 0 to 255; a field that does not is
     * marked and the dialog stays. Other buttons close the dialog.
     */
    public void handleInputs(EditText alpha, EditText red, EditText green, EditText blue,
                             MaterialDialog dialog, DialogAction which) {
        if (which != DialogAction.POSITIVE) {
            dialog.dismiss();
            return;
        }
        EditText[] fields = {alpha, red, green, blue};
        int[] values = new int[4];
        for (int i = 0; i < fields.length; i++) {
            values[i] = parseComponent(fields[i].getText().toString());
            if (values[i] < 0) {
                fields[i].setError(dialog.getContext().getString(R.string.settings_color_range));
                return;
            }
        }
        controller.setColor(null, key, Color.argb(values[0], values[1], values[2], values[3]));
        dialog.dismiss();
    }

    /** @return the component 0..255 written in text, or -1 when it is not one */
    private static int parseComponent(String text) {
        try {
            int value = Integer.parseInt(text.trim());
            return value >= 0 && value <= 255 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
