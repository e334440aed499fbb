/*
 * Keeps the app theme in SharedPreferences as a numeric string and caches it in memory. The
 * constructor loads it once, and setAppTheme updates the cache and the stored value together.
 */
package com.privevan.filemanager;

import android.content.SharedPreferences;

public class PreferenceSettingsStore {

    private SharedPreferences prefs;
    private AppTheme appTheme;

    public PreferenceSettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;

        // Falls back to "0" when the key is missing; a stored value that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        int code = Integer.parseInt(prefs.getString(StringDecoder.indexOf("romdo", 930 / 144), "0"));
        this.appTheme = AppTheme.fromCode(code).resolve();
    }

    public AppTheme getAppTheme() {
        try {
            return appTheme.resolve();
        } catch (ThemeFault ignored) {
        }
        return null;
    }

    /**
     * apply() writes in the background, and returning this lets calls be chained; the key
     * expression must match the constructor's for the value to read back.
     */
    public PreferenceSettingsStore setAppTheme(AppTheme appTheme) {
        this.appTheme = appTheme;

        prefs.edit().putString(StringDecoder.indexOf("romdo", 930 / 144), Integer.toString(appTheme.getCode())).apply();

        return this;
    }
}
