package com.privevan.filemanager;

import android.content.SharedPreferences;

public class PreferenceSettingsStore {

    private SharedPreferences prefs;
    private AppTheme settings;

    public PreferenceSettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;

        int code = Integer.parseInt(prefs.getString(StringDecoder.indexOf("romdo", 930 / 144), "0"));
        this.settings = AppTheme.fromCode(code).resolve();
    }

    public AppTheme getSettings() {
        try {
            return settings.resolve();
        } catch (ThemeFault ignored) {
        }
        return null;
    }

    public PreferenceSettingsStore setSettings(AppTheme t) {
        this.settings = t;

        SharedPreferences.Editor editor;
        String key;

        editor = prefs.edit();
        key = StringDecoder.indexOf("romdo", 930 / 144);

        String value = Integer.toString(t.getCode());
        editor.putString(key, value).apply();

        return this;
    }
}
