package com.privevan.filemanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProbeTest {
    @Test
    public void probe() {
        try {
            System.out.println("PROBE sort type " + SortDatabaseHelper.getSortTypeForPath(RuntimeEnvironment.getApplication(), "/x"));
        } catch (Throwable t) { System.out.println("PROBE getSortTypeForPath " + t.getClass().getName()); }
        try {
            System.out.println("PROBE byPath " + new SortDatabaseHelper(RuntimeEnvironment.getApplication()).getSortByPath("/x"));
        } catch (Throwable t) { System.out.println("PROBE getSortByPath " + t.getClass().getName()); }
        try {
            new TabDatabaseHelper(RuntimeEnvironment.getApplication());
            System.out.println("PROBE tab ok");
        } catch (Throwable t) { System.out.println("PROBE TabDatabaseHelper " + t.getClass().getName()); }
    }
}
