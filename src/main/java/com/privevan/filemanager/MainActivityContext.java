package com.privevan.filemanager;

import android.support.v4.app.FragmentManager;

/**
 * The main screen as seen by dialogs it opens (the properties sheet): where to show them.
 */
public interface MainActivityContext {
    FragmentManager getSupportFragmentManager();
}
