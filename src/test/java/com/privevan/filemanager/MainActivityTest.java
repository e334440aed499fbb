/*
 * Robolectric tests start the main screen over a temporary tree and drive its file list fragment
 * as a user would. The root folder holds b.txt, a.txt and c.pdf of 12 bytes each, plus folders
 * Zeta and alpha, with alpha/inner.txt inside. Each test loads a folder through show, reads rows
 * from the RecyclerView's adapter through titles, and gets laid-out view holders from row to click
 * on. NetSmbTest.settle is called after every load or navigation before rows are read, and
 * tearDown takes the activity down after each test.
 */
package com.privevan.filemanager;

import static com.privevan.filemanager.Waits.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.adapters.holders.ItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen started as the app starts it, showing folders of a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set afresh in setUp for each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FileListFragment list;
    private File root;

    @Before
    public void setUp() throws IOException {
        root = temp.newFolder("root");
        // Each file holds 12 bytes through touch, so the four files in the tree total 48 bytes.
        for (String name : new String[]{"b.txt", "a.txt", "c.pdf"}) touch(new File(root, name));
        new File(root, "Zeta").mkdir();
        new File(root, "alpha").mkdir();
        touch(new File(root, "alpha/inner.txt"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.getListFragment();
        // Called after start-up so tests begin once the first load has been handled.
        NetSmbTest.settle(list);
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy, so each test ends with it torn down.
        controller.pause().stop().destroy();
    }

    private static void touch(File file) throws IOException {
        Files.write(file.toPath(), new byte[12]);
    }

    private void show(File folder) {
        // loadList takes the path as a string; settle runs before any row is read.
        list.loadList(folder.getPath());
        NetSmbTest.settle(list);
    }

    private RecyclerView recycler() {
        return list.getView().findViewById(R.id.list);
    }

    private List<String> titles() {
        RecyclerView view = recycler();
        FileListAdapter adapter = (FileListAdapter) view.getAdapter();
        List<String> titles = new ArrayList<>();
        // Reads the adapter rather than the views, so rows that are off screen are counted too.
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItem(i).title);
        return titles;
    }

    private ItemViewHolder row(String title) {
        RecyclerView view = recycler();
        // A RecyclerView binds no holders until measured and laid out, and
        // findViewHolderForAdapterPosition returns null for unbound positions. A large exact size
        // lets the rows the tests use get bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
        ItemViewHolder holder = (ItemViewHolder) view.findViewHolderForAdapterPosition(titles().indexOf(title));
        // The title serves as the failure message, naming the row that was missing.
        assertNotNull(title, holder);
        return holder;
    }

    @Test
    public void listsFolderFoldersFirstAndOpensFolderOnClick() {
        show(root);
        // Folders come before files, and alpha comes before Zeta, so names are compared without
        // regard to case.
        assertEquals(Arrays.asList("alpha", "Zeta", "a.txt", "b.txt", "c.pdf"), titles());
        // The toolbar shows the folder's name, not its full path.
        assertEquals("root", activity.getActionBarController().getToolbar().getTitle().toString());

        row("alpha").itemView.performClick();
        NetSmbTest.settle(list);
        assertEquals(new File(root, "alpha").getPath(), list.getCurrentPath());
        assertEquals(Arrays.asList("inner.txt"), titles());

        // Back returns to the parent folder.
        activity.onBackPressed();
        NetSmbTest.settle(list);
        assertEquals(root.getPath(), list.getCurrentPath());
    }

    @Test
    public void searchFromTheFieldShowsSortedMatchesAndMessage() {
        show(root);
        EditText field = activity.findViewById(R.id.search_field);
        // The uppercase query must match lowercase .txt names, and the results include
        // alpha/inner.txt, so the search reaches into subfolders.
        field.setText("TXT");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String message = activity.getString(R.string.searchresults, "TXT");
        ActionController bar = activity.getActionBarController().getSearchHelper();
        // Search results arrive later; the message built from the query is the signal that they
        // are in.
        waitFor(() -> bar.getMessage() != null && message.equals(bar.getMessage().toString()));
        assertEquals(Arrays.asList("a.txt", "b.txt", "inner.txt"), titles());
        assertTrue(list.searching);
        // The search field is cleared once the search runs.
        assertEquals("", field.getText().toString());

        // Clicking the message ends the search and reloads the folder, bringing back all five
        // entries.
        activity.findViewById(R.id.bar_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the click posts the action that starts the reload
        NetSmbTest.settle(list);
        assertFalse(list.searching);
        assertEquals(5, titles().size());
    }

    @Test
    public void longClickOnPathShowsFolderSize() {
        show(root);
        assertTrue(activity.findViewById(R.id.path_text).performLongClick());
        // 48 is four files times 12 bytes: a.txt, b.txt and c.pdf in root, plus alpha/inner.txt.
        String expected = "root: " + android.text.format.Formatter.formatFileSize(activity, 48);
        ActionController bar = activity.getActionBarController().getSearchHelper();
        waitFor(() -> bar.getMessage() != null && expected.equals(bar.getMessage().toString()));
    }

    @Test
    public void rowMenuButtonOpensItemMenuAndRenames() {
        show(root);
        row("b.txt").menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The row's menu button must show the app's own FileItemPopupMenu, not a plain PopupMenu.
        assertTrue(popup instanceof FileItemPopupMenu);
        assertTrue(shadowOf(popup).isShowing());

        // The rename item is run by calling the listener directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.rename));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view is the name field, filled in with the current name.
        EditText name = (EditText) dialog.getCustomView();
        assertEquals("b.txt", name.getText().toString());
        name.setText("d.txt");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> titles().contains("d.txt"));   // renamed off the main thread, then reloaded
        assertTrue(new File(root, "d.txt").exists());
        // d.txt now sorts after c.pdf, while folders stay first.
        assertEquals(Arrays.asList("alpha", "Zeta", "a.txt", "c.pdf", "d.txt"), titles());
    }

    @Test
    public void renameToTakenNameKeepsFile() {
        show(root);
        EditText name = new EditText(activity);
        name.setText("a.txt");
        // Index 3 of alpha, Zeta, a.txt, b.txt, c.pdf is b.txt. Renaming it to the existing a.txt
        // must leave b.txt in place.
        list.rename(list.getElementsList().get(3).getBaseFile(), name);
        assertTrue(new File(root, "b.txt").exists());
    }

    @Test
    public void longClickSelectsRowAndBackClearsIt() {
        show(root);
        // A long click starts selection with that one row checked.
        assertTrue(row("c.pdf").itemView.performLongClick());
        FileListAdapter adapter = (FileListAdapter) recycler().getAdapter();
        assertEquals(1, adapter.getCheckedItems().size());
        assertEquals("c.pdf", adapter.getCheckedItems().get(0).title);
        // Back clears the selection first, without leaving the folder.
        activity.onBackPressed();
        assertEquals(0, adapter.getCheckedItems().size());
        assertEquals(root.getPath(), list.getCurrentPath());
    }

    @Test
    public void emptyFolderShowsEmptyList() throws IOException {
        show(temp.newFolder("empty"));
        assertEquals(0, titles().size());
        // For an empty folder, the empty view's refresh layout is shown and the list's refresh
        // layout is hidden.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_refresh).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.list_refresh).getVisibility());
    }
}
