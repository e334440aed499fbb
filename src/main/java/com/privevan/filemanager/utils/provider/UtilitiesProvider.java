/*
 * Built once from a Context, it wraps the default shared preferences in a PreferenceSettingsStore
 * and keeps one ColorPreferences for callers to share. getAppTheme asks the store on each call, so
 * the provider holds no theme value of its own.
 */
package com.privevan.filemanager.utils.provider;

import android.content.Context;
import android.preference.PreferenceManager;

import com.privevan.filemanager.AppTheme;
import com.privevan.filemanager.ColorPreferences;
import com.privevan.filemanager.PreferenceSettingsStore;

/**
 * Hands out the app-wide look: the theme stored in the preferences and the colours.
 */
public class UtilitiesProvider {

    private final PreferenceSettingsStore themeStore;
    private final ColorPreferences colorPreferences;

    public UtilitiesProvider(Context context) {
        // The app's default shared preferences, the same file PreferenceManager hands to other
        // callers.
        themeStore = new PreferenceSettingsStore(PreferenceManager.getDefaultSharedPreferences(context));
        colorPreferences = new ColorPreferences(context);
    }

    public AppTheme getAppTheme() {
        return themeStore.getAppTheme();
    }

    public PreferenceSettingsStore getThemeStore() {
        return themeStore;
    }

    public ColorPreferences getColorPreference() {
        return colorPreferences;
    }
}
