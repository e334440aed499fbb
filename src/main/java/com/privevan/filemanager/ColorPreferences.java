/*
 * Reads three colour ints from the default shared preferences, each falling back to an app colour
 * resource when its key has no stored value.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privevan.filemanager.utils.Utils;

/**
 * The user's colours (toolbar, accent, icons), with the app's colours as defaults.
 */
public class ColorPreferences {

    public static final String KEY_PRIMARY = "color_primary";
    public static final String KEY_ACCENT = "color_accent";
    public static final String KEY_ICON_SKIN = "color_icon_skin";

    private final Context context;

    public ColorPreferences(Context context) {
        this.context = context;
    }

    private int get(String key, int defaultColorRes) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback colour is resolved from the resource on every call; a stored int for the
        // key is returned instead when present.
        return prefs.getInt(key, Utils.getColor(context, defaultColorRes));
    }

    public int getPrimary() {
        return get(KEY_PRIMARY, R.color.main_primary);
    }

    public int getAccent() {
        return get(KEY_ACCENT, R.color.main_accent);
    }

    public int getIconSkin() {
        return get(KEY_ICON_SKIN, R.color.main_icon_skin);
    }
}
