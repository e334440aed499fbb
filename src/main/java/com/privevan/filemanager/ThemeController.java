package com.privevan.filemanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Lets the user choose the app's colours (the ones {@link ColorPreferences} gives) from a grid.
 */
public class ThemeController {

    /** The colours the grid offers, as colour resources. */
    static final Integer[] COLORS = {
            R.color.settings_red, R.color.settings_pink, R.color.settings_purple,
            R.color.settings_indigo, R.color.settings_blue, R.color.settings_teal,
            R.color.settings_green, R.color.settings_orange, R.color.settings_brown,
            R.color.settings_grey, R.color.main_primary, R.color.main_accent
    };

    /** The colours the user can choose, keyed as ColorPreferences keeps them. */
    static final String[] KEYS = {
            ColorPreferences.KEY_PRIMARY, ColorPreferences.KEY_ACCENT, ColorPreferences.KEY_ICON_SKIN
    };

    private final Activity activity;
    private final SharedPreferences prefs;
    private MaterialDialog dialog;

    public ThemeController(Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** The colour now set under that key. */
    int getColor(String key) {
        ColorPreferences colors = new ColorPreferences(activity);
        if (ColorPreferences.KEY_ACCENT.equals(key)) {
            return colors.getAccent();
        }
        if (ColorPreferences.KEY_ICON_SKIN.equals(key)) {
            return colors.getIconSkin();
        }
        return colors.getPrimary();
    }

    /**
     * Shows the grid of colours for the colour under key, the current one checked. A click sets it;
     * "Custom" asks for its alpha, red, green and blue; "Default" goes back to the app's colour.
     */
    public MaterialDialog showColorDialog(String key, CharSequence title,
                                          MaterialDialog.SingleButtonCallback customCallback) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        int spacing = (int) (8 * activity.getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        ColorGridAdapter adapter = new ColorGridAdapter(activity, COLORS, getColor(key),
                new ColorSelectionCallback(this, null, key));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
        dialog = new MaterialDialog.Builder(activity)
                .title(title)
                .customView(grid, false)
                .tag(key)
                .neutralText(R.string.settings_custom_color)
                .onNeutral(customCallback)
                .negativeText(R.string.settings_default_color)
                .onNegative(DialogClickHandler.INSTANCE)
                .show();
        return dialog;
    }

    /**
     * Stores the colour chosen for key, where ColorPreferences reads it, and closes the grid.
     *
     * @param entry not needed for the app's colours, which belong to no single entry
     */
    public void setColor(FileMetadata entry, String key, int color) {
        prefs.edit().putInt(key, color).apply();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
