/*
 * Shows the settings fragment and answers boolean preference lookups from the default shared
 * preferences. onCreate must run first, because it loads the prefs field that the lookups read.
 * Only keys from two fixed lists are accepted, each with its own default.
 */
package com.privevan.filemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SettingsActivity extends BaseActivity {

    private SharedPreferences prefs;

    /**
     * Returns the stored boolean for a recognised key; if none is stored, keys in the first list
     * give false and keys in the second give true.
     */
    public boolean getBooleanPref(String key)
    {
        try
        {
            // Keys that default to false
            boolean defaultFalse =
                    key.equals(StringUtils.concat(145,""))||
                            key.equals(StringUtils.concat(19,""))||
                            key.equals(StringUtils.concat(48,""))||
                            key.equals(StringDecoder.indexOf("",3))||
                            key.equals(StringDecoder.indexOf("",7))||
                            key.equals(StringUtils.concat(4,""))||
                            key.equals(StringUtils.concat(78,""))||
                            // This key's default depends on its hash
                            (key.hashCode() == 827442650 && key.equals(StringDecoder.indexOf("",5)));
            // Keys that default to true
            boolean defaultTrue =
                    key.equals(StringDecoder.indexOf("",2365))||
                            key.equals(StringUtils.concat(6,""))||
                            key.equals(StringDecoder.indexOf("",103))||
                            key.equals(StringDecoder.indexOf("",205))||
                            key.equals(StringDecoder.indexOf("",78))||
                            key.equals(StringDecoder.indexOf("",99))||
                            key.equals(StringUtils.concat(5,""))||
                            (key.hashCode() == 183228544 && key.equals(StringDecoder.indexOf("",5)))||
                            key.equals(StringUtils.concat(-23,""))||
                            key.equals(StringUtils.concat(477,""));
            // A key matching neither list gets no default and is rejected.
            if( !defaultFalse && !defaultTrue ) {
                throw new IllegalArgumentException(StringUtils.concat(759,"") + key + "");
            }
            // The default is the negation of defaultFalse, so a key found in both lists defaults
            // to false.
            return prefs.getBoolean(key,!defaultFalse);

        }catch (SettingsException e){
            // A SettingsException during the lookup yields false, whatever the key's default.
            return false;
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the existing one.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
            }
        }catch (SettingsException e){
        }
    }

    public boolean isEnabled()
    {
        try
        {
            // An IllegalArgumentException from getBooleanPref is not a SettingsException, so it is
            // not caught here.
            return getBooleanPref(StringDecoder.indexOf("",6));
        }catch (SettingsException e){
        }
        return false;
    }

}
