/*
 * Robolectric tests drive three screens the way a user reaches them: the app list opened from the
 * main menu, and the text editor and database viewer opened by a view intent on a file. Apps are
 * registered through the shadow package manager, each with a real package file in the temporary
 * folder, so the file's byte count is the size the list sorts on. Each test reads a screen back as
 * a list of titles and narrows it with sub to the entries the test created. Every asynchronous
 * load is awaited with waitFor before any assertion.
 */
package com.privevan.filemanager;

import static com.privevan.filemanager.Waits.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.DatabaseViewerActivity;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.activities.TextEditorActivity;
import com.privevan.filemanager.asynchronous.loaders.AppListLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The app manager, the text editor and the database viewer as a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsScreensTest {
    /**
     * A fresh folder for each test holds the package files, text files and database, so no test
     * sees another test's files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Installs a package whose package file has the given size. */
    private void install(String packageName, String label, int size) throws IOException {
        // The package file is exactly size zero bytes long; for example, size 300 gives a 300-byte
        // file, and the size-sort tests depend on these lengths.
        File apk = temp.newFile(packageName + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the title the tests later look for in the list.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Maps each adapter row to its shown text. AppEntry rows give their title; any other item,
     * such as a table name or a row string from the database viewer, goes through String.valueOf,
     * so a null item becomes "null".
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            titles.add(item instanceof AppEntry ? ((AppEntry) item).title : String.valueOf(item));
        }
        return titles;
    }

    /**
     * Keeps each entry of all that equals a wanted value, in the order of all rather than of
     * wanted. For example, all [Zeta, x, alpha] with wanted (alpha, Zeta) gives [Zeta, alpha]. A
     * value named twice in wanted is kept twice.
     */
    private static List<String> sub(List<String> all, String... wanted) {
        List<String> kept = new ArrayList<>();
        for (String s : all) {
            for (String w : wanted) {
                if (s.equals(w)) {
                    kept.add(s);
                }
            }
        }
        return kept;
    }

    /**
     * Set by openAppManager and read later to fetch the activities the screen started; it stays
     * null in tests that never open the app manager.
     */
    private ActivityController<MainActivity> controller;

    /** Opens the app manager from the main screen's menu and waits for the list. */
    private AppsListFragment openAppManager() throws Exception {
        // setup() runs the activity through create, start and resume, so its menu can be clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.main_apps);
        // The fragment switch does not happen at once, so the test waits until the content frame
        // holds the app list before casting it.
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof AppsListFragment);
        AppsListFragment fragment = (AppsListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Two matches the number of packages each caller installs first, so the wait ends once the
        // loader has published at least those.
        waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() >= 2);
        return fragment;
    }

    /** Clicks the row of the app and then the item of its menu. */
    private static void rowMenu(AppsListFragment fragment, String title, int itemId) {
        ListView list = fragment.getListView();
        int position = titles(list.getAdapter()).indexOf(title);
        // The row view is built afresh through getView and clicked. The popup it shows is then
        // taken as the latest one, and its listener is called directly with the chosen item. A
        // title that is not shown gives position -1.
        list.getAdapter().getView(position, null, list).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId));
    }

    @Test
    public void appManagerListsInstalledAppsByName() throws Exception {
        // "alpha" is expected before "Zeta". By raw character codes, 'Z' (90) sorts before 'a'
        // (97), so this order holds only if names are compared without regard to case.
        install("org.example.zeta", "Zeta", 10);
        install("org.example.alpha", "alpha", 30);
        AppsListFragment fragment = openAppManager();
        assertEquals(List.of("alpha", "Zeta"), sub(titles(fragment.getListAdapter()), "Zeta", "alpha"));
    }

    @Test
    public void rowMenuSortsListBySizeDescending() throws Exception {
        install("org.example.zeta", "Zeta", 300);
        install("org.example.alpha", "alpha", 30);
        AppsListFragment fragment = openAppManager();
        // The sort entry is reached through a row's popup menu; which row is used does not enter
        // the assertions.
        rowMenu(fragment, "Zeta", R.id.app_sort);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choice index 2 with the prompt box checked is expected to store mode 2 with direction
        // -1, which is checked at the end. With Zeta at 300 bytes and alpha at 30, that descending
        // size order puts Zeta first.
        dialog.setSelectedIndex(2);
        dialog.setPromptCheckBoxChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> sub(titles(fragment.getListAdapter()), "Zeta", "alpha").equals(List.of("Zeta", "alpha")));
        AppsListFragment next = new AppsListFragment();   // the next start reads the stored sort
        // Sharing the first fragment's prefs lets the new, unattached fragment read what the
        // dialog stored.
        next.prefs = fragment.prefs;
        next.loadSortPreference();
        assertEquals(2, next.sortMode);
        assertEquals(-1, next.sortDirection);
    }

    @Test
    public void onlyTheUninstallConfirmationStartsWhatOpenWithUriStarts() throws Exception {
        install("org.example.zeta", "Zeta", 10);
        install("org.example.alpha", "alpha", 30);
        AppsListFragment fragment = openAppManager();
        // Drained so that the next getNextStartedActivity returns only what openWithUri starts.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drops what the main screen started (its permission request)
        }
        // The intent openWithUri starts is the reference. filterEquals compares action, data,
        // type, component and categories, but not extras.
        fragment.openWithUri("org.example.zeta");
        Intent uninstall = shadowOf(controller.get()).getNextStartedActivity();
        // Called once so the popup is built and its item list can be read.
        rowMenu(fragment, "Zeta", R.id.app_uninstall);
        Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Each other menu item is run in turn and must not start an intent equal to the reference;
        // starting nothing passes.
        for (int i = 0; i < items.size(); i++) {
            if (items.getItem(i).getItemId() != R.id.app_uninstall) {
                rowMenu(fragment, "Zeta", items.getItem(i).getItemId());
                Intent started = shadowOf(controller.get()).getNextStartedActivity();
                assertFalse(started != null && started.filterEquals(uninstall));
            }
        }
        rowMenu(fragment, "Zeta", R.id.app_uninstall);
        // The uninstall item only shows a confirmation; nothing is started until the dialog's
        // positive button is pressed.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(uninstall.filterEquals(shadowOf(controller.get()).getNextStartedActivity()));
    }

    @Test
    public void loaderSortsByModeAndDirection() throws Exception {
        install("org.example.small", "Small", 10);
        install("org.example.big", "Big", 300);
        install("org.example.middle", "Middle", 100);
        // Same mode and direction pair the dialog stores; the expected order follows 300, 100 and
        // 10 bytes. first is the list half of the loader's result.
        List<AppEntry> apps = new AppListLoader(RuntimeEnvironment.getApplication(), 2, -1).loadInBackground().first;
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) {
            names.add(app.title);
        }
        assertEquals(List.of("Big", "Middle", "Small"), sub(names, "Small", "Big", "Middle"));
    }

    private ActivityController<TextEditorActivity> openEditor(File file) throws InterruptedException {
        // A view intent on a file URI, the way the editor is opened from a file.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        ActivityController<TextEditorActivity> controller =
                Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
        EditText text = controller.get().findViewById(R.id.editor_text);
        // The test treats an enabled text field as the sign that the file has finished loading.
        waitFor(text::isEnabled);
        return controller;
    }

    private static String read(File file) throws IOException {
        // Decodes as UTF-8, the charset the tests write with, so saved text compares exactly.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void textEditorOpensEditsAndSavesFile() throws Exception {
        File file = temp.newFile("note.txt");
        Files.write(file.toPath(), "first line\n".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity activity = openEditor(file).get();
        EditText text = activity.findViewById(R.id.editor_text);
        assertEquals("first line\n", text.getText().toString());

        text.append("second line\n");
        shadowOf(activity).clickMenuItem(R.id.editor_save);
        // Saving does not finish at once; the saved toast is the signal, and the file is read only
        // after it appears.
        waitFor(() -> activity.getString(R.string.editor_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("first line\nsecond line\n", read(file));
        activity.onBackPressed();
        assertTrue("saved text closes without asking", activity.isFinishing());
    }

    @Test
    public void unsavedChangesAskBeforeClosing() throws Exception {
        File file = temp.newFile("draft.txt");
        Files.write(file.toPath(), "draft".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity activity = openEditor(file).get();
        EditText text = activity.findViewById(R.id.editor_text);
        text.append(" changed");

        activity.onBackPressed();
        // With unsaved edits, back must not finish the activity but show a dialog. The negative
        // button then closes without saving, so the file keeps "draft".
        assertFalse(activity.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("draft", read(file));

        // Second round: the same file is edited again, this time confirming with the positive
        // button.
        activity = openEditor(file).get();
        ((EditText) activity.findViewById(R.id.editor_text)).append(" kept");
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // activity was reassigned above, so the lambda needs this effectively final copy.
        TextEditorActivity saving = activity;
        // The positive button saves and then finishes, so the test waits for finishing; the file
        // must then hold "draft kept".
        waitFor(saving::isFinishing);
        assertEquals("draft kept", read(file));
    }

    private DatabaseViewerActivity openDatabase() throws Exception {
        File file = new File(temp.getRoot(), "shop.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE items (id INTEGER, name TEXT, photo BLOB)");
        // Doubled quotes inside a quoted identifier stand for one quote, so this table's name is
        // odd "name, a name that needs quoting.
        db.execSQL("CREATE TABLE \"odd \"\"name\" (value TEXT)");
        // Row 1 has a NULL photo and row 2 a 2-byte blob, covering both renderings the row test
        // expects.
        db.execSQL("INSERT INTO items VALUES (1, 'pen', NULL), (2, 'ink', x'0102')");
        // Closed before the viewer opens, so the viewer reads the committed tables.
        db.close();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        DatabaseViewerActivity activity = Robolectric.buildActivity(DatabaseViewerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.database_list);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void databaseViewerListsTables() throws Exception {
        ListView list = openDatabase().findViewById(R.id.database_list);
        List<String> tables = titles(list.getAdapter());
        // Because sub keeps the viewer's order, this also asserts that items is listed before odd
        // "name.
        assertEquals(List.of("items", "odd \"name"), sub(tables, "items", "odd \"name"));
    }

    @Test
    public void tableClickShowsItsRows() throws Exception {
        DatabaseViewerActivity activity = openDatabase();
        ListView list = activity.findViewById(R.id.database_list);
        List<String> tables = titles(list.getAdapter());
        // The same ListView then shows the table's rows, each as "column: value" pairs joined by
        // ", ". NULL is written out, and a blob is shown by its byte count.
        list.performItemClick(null, tables.indexOf("items"), 0);
        assertEquals(List.of("id: 1, name: pen, photo: NULL", "id: 2, name: ink, photo: BLOB (2 bytes)"),
                titles(list.getAdapter()));

        // Back from the rows returns to the table list instead of closing the activity, so the
        // positions read earlier still apply.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        list.performItemClick(null, tables.indexOf("odd \"name"), 0);
        // A table with no rows shows a single entry holding the no-rows string.
        assertEquals(List.of(activity.getString(R.string.database_no_rows)), titles(list.getAdapter()));
    }
}
