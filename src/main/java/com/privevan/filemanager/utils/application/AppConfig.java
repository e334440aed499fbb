package com.privevan.filemanager.utils.application;

import android.app.Application;

import com.privevan.filemanager.utils.provider.UtilitiesProvider;

/**
 * The application: holds the provider of themes and colours for every activity.
 */
public class AppConfig extends Application {

    private UtilitiesProvider utilsProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        utilsProvider = new UtilitiesProvider(this);
    }

    public UtilitiesProvider getUtilsProvider() {
        return utilsProvider;
    }
}
