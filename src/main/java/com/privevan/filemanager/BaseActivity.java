/*
 * Activity base that reaches app-wide objects through the Application, cast to AppConfig; the
 * theme, utilities provider and color preferences all come from that utilities provider.
 */
package com.privevan.filemanager;

import android.support.v7.app.AppCompatActivity;

import com.privevan.filemanager.utils.application.AppConfig;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;

/**
 * Wrapper for activity to get app themes and colors easily
 */
public class BaseActivity extends AppCompatActivity {

    public AppTheme getAppTheme() {
        // Each getter returns null when an AppConfigException is thrown along the chain, so
        // callers must be ready for a null result.
        try {
            return getAppConfig().getUtilsProvider().getAppTheme();
        } catch (AppConfigException e) {
            return null;
        }
    }

    public AppConfig getAppConfig() {
        try {
            return (AppConfig) getApplication();
        } catch (AppConfigException e) {
            return null;
        }
    }

    public UtilitiesProvider getUtilsProvider() {
        try {
            return getAppConfig().getUtilsProvider();
        } catch (AppConfigException e) {
            return null;
        }
    }

    public ColorPreferences getColorPreference() {
        try {
            return getAppConfig().getUtilsProvider().getColorPreference();
        } catch (AppConfigException e) {
            return null;
        }
    }
}
