/*
 * Drives the settings and about screens under Robolectric the way a user reaches them. menuIntent
 * builds MainActivity, clicks a menu item and captures the started intent, and the test then
 * builds the target activity from that intent. Clicks on preference rows, dialog list items, grid
 * cells and dialog buttons are each followed by idle, so posted work on the main looper has run
 * before assertions. latestDialog returns the most recently shown dialog, so each step acts on the
 * dialog the preceding click opened. Results are checked on screen, on the activity's theme and
 * colour objects, in default shared preferences and in the DataUtils shortcut list.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.AboutActivity;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings and about screens, opened from the main screen's menu as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static void idle() {
        // Click handlers post part of their work (dialogs, dismissals, summary changes) to the
        // main looper, so it is run to empty before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen, picks the menu item and gives the intent it starts an activity with. */
    private static Intent menuIntent(int itemId, Class<? extends Activity> type) {
        // setup takes the activity through its start-up lifecycle before the menu item is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(itemId);
        Intent next = shadowOf(main).getNextStartedActivity();
        // If the item started no activity, next is null and this line throws.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SettingsFragment settings(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        // The settings activity puts SettingsFragment in the content container; the cast fails if
        // another fragment is there.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static SettingsFragment openSettings() {
        return settings(menuIntent(R.id.main_settings, SettingsActivity.class));
    }

    /** The row of the preference with that key or title, as the settings list shows it. */
    private static View preferenceRow(SettingsFragment screen, String keyOrTitle, boolean click) {
        ListView list = screen.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A row matches on the preference key or on its title text, so shortcuts added at run
            // time can be found by their title.
            if (item instanceof Preference && (keyOrTitle.equals(((Preference) item).getKey())
                    || keyOrTitle.equals(String.valueOf(((Preference) item).getTitle())))) {
                // The row is built fresh from the adapter with no recycled view, and the click
                // goes through the list so its item-click listener handles it as a tap.
                View row = adapter.getView(i, null, list);
                if (click) list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return row;
            }
        }
        // Null means no row matched, which the shortcut test uses to show a removed entry is gone.
        return null;
    }

    private static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog must be showing, and the cast requires a MaterialDialog.
        assertTrue(dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /** Clicks the list item of a dialog's list as a finger does. */
    private static void clickListItem(MaterialDialog dialog, int position) {
        RecyclerView items = dialog.getRecyclerView();
        // The RecyclerView has no size in the test, so it is measured and laid out at 600 by 1200
        // to create view holders; without layout, findViewHolderForAdapterPosition would return
        // null.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 1200);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void themeChosenInSettingsBecomesTheAppsTheme() {
        SettingsFragment screen = openSettings();
        // With fresh preferences, the theme summary starts as Light.
        assertEquals("Light", screen.findPreference(SettingsFragment.KEY_THEME).getSummary().toString());

        preferenceRow(screen, SettingsFragment.KEY_THEME, true);
        MaterialDialog dialog = latestDialog();
        // Item 1 of the theme list is the dark theme, as the assertions below show.
        clickListItem(dialog, 1);

        assertFalse(dialog.isShowing());
        assertSame(AppTheme.DARK, ((BaseActivity) screen.getActivity()).getAppTheme());
        assertEquals("Dark", screen.findPreference(SettingsFragment.KEY_THEME).getSummary().toString());
        // a new start reads the stored choice back
        assertSame(AppTheme.DARK, new PreferenceSettingsStore(
                PreferenceManager.getDefaultSharedPreferences(screen.getActivity())).getAppTheme());
    }

    @Test
    public void colourChosenInTheGridIsGivenByColorPreferences() {
        SettingsFragment screen = openSettings();
        ColorPreferences colors = ((BaseActivity) screen.getActivity()).getColorPreference();
        int defaultAccent = colors.getAccent();

        preferenceRow(screen, SettingsFragment.KEY_COLORS, true);
        clickListItem(latestDialog(), 1); // accent
        MaterialDialog gridDialog = latestDialog();
        GridView grid = (GridView) gridDialog.getCustomView();
        // The index of settings_blue in ThemeController.COLORS is looked up; if it is absent the
        // last colour is used, and with duplicates the last match wins.
        int blue = ThemeController.COLORS.length - 1;
        for (int i = 0; i < ThemeController.COLORS.length; i++) {
            if (ThemeController.COLORS[i] == R.color.settings_blue) blue = i;
        }
        // The grid's item click receives the position as both position and id.
        grid.performItemClick(grid.getAdapter().getView(blue, null, grid), blue, blue);
        idle();

        // The accent is compared as a resolved colour value, not as a resource id.
        int expected = Utils.getColor(screen.getActivity(), R.color.settings_blue);
        assertEquals(expected, colors.getAccent());
        assertFalse(gridDialog.isShowing());

        // "Default" in the grid gives the app's own accent back
        preferenceRow(screen, SettingsFragment.KEY_COLORS, true);
        clickListItem(latestDialog(), 1);
        gridDialog = latestDialog();
        // The grid dialog's negative button acts as Default and restores the accent read before
        // any change.
        gridDialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(defaultAccent, colors.getAccent());
    }

    @Test
    public void customColourTakesFourComponentsFrom0To255() {
        SettingsFragment screen = openSettings();
        ColorPreferences colors = ((BaseActivity) screen.getActivity()).getColorPreference();
        preferenceRow(screen, SettingsFragment.KEY_COLORS, true);
        clickListItem(latestDialog(), 0); // toolbar
        // In the toolbar's colour grid, the neutral button opens the custom colour dialog with its
        // four text fields.
        latestDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        MaterialDialog custom = latestDialog();
        ViewGroup fields = (ViewGroup) custom.getCustomView();
        String[] values = {"255", "16", "300", "48"};
        // The fields are filled in order, and 300 is outside the 0 to 255 range.
        for (int i = 0; i < 4; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);

        custom.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // An out-of-range value keeps the dialog open and puts an error on that field.
        assertTrue(custom.isShowing());
        assertNotNull(((EditText) fields.getChildAt(2)).getError());

        ((EditText) fields.getChildAt(2)).setText("32");
        custom.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(custom.isShowing());
        // The four fields become the bytes of the packed colour in order: 255, 16, 32 and 48 are
        // 0xFF, 0x10, 0x20 and 0x30, giving 0xFF102030.
        assertEquals(0xFF102030, colors.getPrimary());
    }

    @Test
    public void folderShortcutIsRemovedFromSettings() {
        Intent intent = menuIntent(R.id.main_settings, SettingsActivity.class);
        DataUtils books = DataUtils.getInstance();
        // The shortcut goes into the shared DataUtils instance after the main screen is built and
        // before the settings screen is, so the settings list shows a row titled with its name.
        books.addBook(new String[]{"Shortcut to remove", "/sdcard/Remove"}, false);
        try {
            SettingsFragment screen = settings(intent);
            View row = preferenceRow(screen, "Shortcut to remove", false);
            // Each shortcut row has its own delete view, which asks for confirmation in a dialog.
            row.findViewById(R.id.delete).performClick();
            idle();
            MaterialDialog confirm = latestDialog();
            confirm.getActionButton(DialogAction.POSITIVE).performClick();
            idle();

            // findBook gives -1 for a path no longer stored, and the row must also be gone from
            // the list.
            assertEquals(-1, books.findBook("/sdcard/Remove"));
            assertNull(preferenceRow(screen, "Shortcut to remove", false));
        } finally {
            // Removing in finally keeps the shortcut out of later tests that share the DataUtils
            // instance if an assertion fails first.
            books.removeBook("Shortcut to remove", "/sdcard/Remove");
        }
    }

    /**
     * JUnit's assertNull is not imported here, so this helper covers the View case used by the
     * shortcut test.
     */
    private static void assertNull(View view) {
        assertTrue(view == null);
    }

    @Test
    public void advancedSearchOpensFromSettings() {
        SettingsFragment screen = openSettings();
        preferenceRow(screen, SettingsFragment.KEY_ADVANCED_SEARCH, true);
        // Fragment transactions commit asynchronously; running the pending ones lets
        // findFragmentById see the new fragment.
        screen.getFragmentManager().executePendingTransactions();
        assertTrue(screen.getFragmentManager().findFragmentById(android.R.id.content)
                instanceof AdvancedSearchFragment);
    }

    @Test
    public void aboutShowsHeaderColouredByItsPalette() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                menuIntent(R.id.main_about, AboutActivity.class)).setup().get();
        CollapsingToolbarLayout toolbar = about.findViewById(R.id.about_collapsing);
        // The content scrim is set some time after setup, so the test runs the main looper and
        // yields for up to 10 seconds until it appears, then asserts it was set.
        long end = System.currentTimeMillis() + 10000;
        while (toolbar.getContentScrim() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        assertNotNull(toolbar.getContentScrim());
        // The collapsing toolbar must show the about_title string.
        assertEquals(about.getString(R.string.about_title), toolbar.getTitle().toString());
    }

    /**
     * A folder without a sort of its own is listed with the default sort, read without the sort
     * database (whose name and SQL are hidden strings, so storing a folder's sort cannot run).
     */
    @Test
    public void folderWithoutStoredSortTakesTheDefaultSort() {
        // A path with no stored sort gives sort type 0.
        assertEquals(0, SortDatabaseHelper.getSortTypeForPath(RuntimeEnvironment.getApplication(), "/sdcard/Music"));
    }

    @Test
    public void unknownPreferenceKeyThrows() {
        // Built without an intent; getBooleanPref rejects a key it does not know with
        // IllegalArgumentException.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertThrows(IllegalArgumentException.class, () -> settings.getBooleanPref("no_such_key"));
    }
}
