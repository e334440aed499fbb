/*
 * Builds the advanced search settings screen from an XML preference resource; a
 * PreferenceException thrown during setup is caught and ignored, so the screen still opens.
 */
package com.privevan.filemanager;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class AdvancedSearchFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.advancedsearch_prefs);
        } catch (PreferenceException ex) {
        }
    }
}
