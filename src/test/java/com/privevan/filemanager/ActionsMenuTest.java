/*
 * Robolectric tests that drive a real MainActivity over a temporary folder and check what
 * popup-menu actions, dialogs and background jobs do to files on disk, to started intents and to
 * stored bookmarks. Each test starts with setUp's folder holding note.txt, and the activity is
 * torn down after. Menu actions go through clickMenu, which builds a fresh FileItemPopupMenu for
 * one file and dispatches a menu id. Work off the main thread is awaited by joining its thread or
 * by polling with until, and the main looper is idled so posted callbacks run before asserting.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.services.EncryptService;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The items of a list entry's popup menu, on files of a temp folder shown by the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsMenuTest {
    /**
     * A fresh directory per test, deleted afterwards, so files from one test never reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File folder;
    private File text;

    @Before
    public void setUp() throws Exception {
        folder = temp.newFolder("shown");
        text = write(new File(folder, "note.txt"), "some words");
        // setup() takes the activity through create, start and resume before any test acts on it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        NetSmbTest.show(activity.getListFragment(), folder.getPath());
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle so each test's activity is fully destroyed.
        controller.pause().stop().destroy();
    }

    /**
     * Files.write creates or truncates, so the file holds exactly this UTF-8 text; returning the
     * file lets callers assign it inline.
     */
    static File write(File file, String content) throws IOException {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Robolectric's main looper runs posted messages only when told; idle runs every one that is
     * due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each pass, so a condition never met costs about 10 s and
        // then returns without failing; callers assert the condition again afterwards.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // One more idle so callbacks posted by the last change run before the caller asserts.
        idle();
    }

    static MaterialDialog latestDialog() {
        // The cast throws if the newest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void click(MaterialDialog dialog, DialogAction which) {
        // performClick runs the button's listener at once; the idle then runs anything it posted.
        dialog.getActionButton(which).performClick();
        idle();
    }

    private boolean clickMenu(File file, int itemId) {
        // A new ListItem and popup menu on every call, with a plain View as anchor.
        ListItem item = new ListItem(activity, new HybridFileParcelable(file.getPath()));
        FileItemPopupMenu menu = new FileItemPopupMenu(activity, activity, new UtilitiesProvider(activity),
                activity.getListFragment(), item, new View(activity),
                PreferenceManager.getDefaultSharedPreferences(activity));
        // The returned flag says whether the menu handled the id; some tests assert it.
        boolean handled = menu.onMenuItemClick(new RoboMenuItem(itemId));
        idle();
        return handled;
    }

    private void paste(File target) throws InterruptedException {
        activity.getPasteHelper().paste(activity, target.getPath());
        // Joining the paste worker for up to 10 s, then idling, lets what it posted to the main
        // looper run before asserting.
        activity.getPasteHelper().getWorker().join(10_000);
        idle();
    }

    @Test
    public void copyThenPasteCopiesIntoTheFolder() throws Exception {
        File target = temp.newFolder("target");
        assertTrue(clickMenu(text, R.id.cpy));
        paste(target);
        assertEquals("some words", read(new File(target, "note.txt")));
        assertTrue(text.exists());
        assertNotNull("a copy can be pasted again", activity.getPasteHelper());
    }

    @Test
    public void cutThenPasteMovesIntoTheFolder() throws Exception {
        File target = temp.newFolder("target");
        File sub = new File(folder, "sub");
        assertTrue(sub.mkdir());
        write(new File(sub, "inner.txt"), "inside");
        clickMenu(sub, R.id.cut);
        paste(target);
        assertEquals("inside", read(new File(target, "sub/inner.txt")));
        assertFalse(sub.exists());
        // A cut clears the paste helper after the move, unlike a copy.
        assertNull(activity.getPasteHelper());
    }

    @Test
    public void pastingIntoTheSameFolderKeepsBothCopies() throws Exception {
        clickMenu(text, R.id.cpy);
        paste(folder);
        // Pasting onto a taken name gives the copy " (1)" before the extension instead of
        // overwriting.
        assertEquals("some words", read(new File(folder, "note (1).txt")));
        assertEquals("some words", read(text));
    }

    @Test
    public void deleteAsksThenDeletes() throws Exception {
        clickMenu(text, R.id.delete);
        MaterialDialog dialog = latestDialog();
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(text.exists());
        click(dialog, DialogAction.POSITIVE);
        // The delete finishes off the main thread, so the test polls for it.
        until(() -> !text.exists());
        assertFalse(text.exists());
    }

    @Test
    public void deleteCancelledKeepsTheFile() throws Exception {
        clickMenu(text, R.id.delete);
        click(latestDialog(), DialogAction.NEGATIVE);
        // A cancel gives no event to wait for, so a short sleep and idle give any stray delete
        // time to show.
        Thread.sleep(100);
        idle();
        assertTrue(text.exists());
    }

    @Test
    public void shareStartsTheChooserWithTheFileAndItsType() {
        clickMenu(text, R.id.share);
        // getNextStartedActivity takes the intent off Robolectric's queue, so another call returns
        // the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Uri.fromFile(text), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openWithStartsTheViewerChooserForTheType() {
        clickMenu(text, R.id.open_with);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(text), view.getData());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void openWithAnUnknownTypeOffersTheKindsOfViewer() {
        // The file is never created; its unknown extension is what brings up the open-as list.
        File data = new File(folder, "blob.qqq");
        clickMenu(data, R.id.open_with);
        MaterialDialog dialog = latestDialog();
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 500, 1000);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", view.getType());
    }

    @Test
    public void extractWritesTheArchiveIntoTheCurrentFolder() throws Exception {
        // The archive sits outside the shown folder, so its entries are expected in the shown
        // folder, not beside the archive.
        File zip = new File(temp.getRoot(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("top.txt"));
            out.write("top".getBytes(StandardCharsets.UTF_8));
            // An entry under a subfolder checks that extraction makes the folders on its path.
            out.putNextEntry(new ZipEntry("deep/inner.txt"));
            out.write("inner".getBytes(StandardCharsets.UTF_8));
        }
        clickMenu(zip, R.id.ex);
        // Extraction runs on its own thread; join waits up to 10 s.
        activity.mainActivityHelper.getExtractThread().join(10_000);
        idle();
        assertEquals("top", read(new File(folder, "top.txt")));
        assertEquals("inner", read(new File(folder, "deep/inner.txt")));
    }

    @Test
    public void bookmarkAddsTheFolderToTheBookmarks() throws Exception {
        File sub = new File(folder, "saved");
        assertTrue(sub.mkdir());
        clickMenu(sub, R.id.book);
        boolean found = false;
        for (String[] book : DataUtils.getInstance().getBooks()) {
            // Each bookmark is a name and path pair; the name expected is the folder's last path
            // part.
            found |= book[1].equals(sub.getPath()) && book[0].equals("saved");
        }
        assertTrue(found);
    }

    /** Encrypts through the menu's dialogs; @return the encrypted file */
    private File encryptThroughMenu(File file, String password) throws Exception {
        clickMenu(file, R.id.encrypt);
        // The first dialog is confirmed before the password dialog appears, and both password
        // fields get the same text.
        click(latestDialog(), DialogAction.POSITIVE);
        MaterialDialog passwordDialog = latestDialog();
        ((EditText) passwordDialog.getCustomView().findViewById(R.id.crypt_password)).setText(password);
        ((EditText) passwordDialog.getCustomView().findViewById(R.id.crypt_password_confirm)).setText(password);
        click(passwordDialog, DialogAction.POSITIVE);
        runService();
        // Expected path is the source path plus the crypt extension, e.g. note.txt.crypt beside
        // note.txt.
        return new File(file.getPath() + EncryptDecryptUtils.CRYPT_EXTENSION);
    }

    private File decryptThroughMenu(File file, String password) throws Exception {
        // Decrypting asks for the password once, with no confirm field.
        clickMenu(file, R.id.decrypt);
        MaterialDialog passwordDialog = latestDialog();
        ((EditText) passwordDialog.getCustomView().findViewById(R.id.crypt_password)).setText(password);
        click(passwordDialog, DialogAction.POSITIVE);
        return runService();
    }

    private File runService() throws InterruptedException {
        // Robolectric records the service start instead of running it, so the service is built
        // from that same intent and given one start command.
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(started);
        ServiceController<EncryptService> service = Robolectric.buildService(EncryptService.class, started)
                .create().startCommand(0, 1);
        // The work runs on the service's worker; getLastResult is the output file, and the
        // wrong-password test expects null from it.
        service.get().getWorker().join(20_000);
        idle();
        return service.get().getLastResult();
    }

    @Test
    public void encryptThenDecryptGivesTheFileBack() throws Exception {
        File encrypted = encryptThroughMenu(text, "secret");
        assertTrue(encrypted.exists());
        // Differing bytes show the content was transformed, not copied.
        assertFalse(Arrays.equals(Files.readAllBytes(text.toPath()), Files.readAllBytes(encrypted.toPath())));
        // With the original gone, dropping .crypt gives back note.txt as a free name, so decrypted
        // can equal text.
        assertTrue(text.delete());
        File decrypted = decryptThroughMenu(encrypted, "secret");
        assertEquals(text, decrypted);
        assertEquals("some words", read(text));
    }

    @Test
    public void decryptWithAWrongPasswordFailsAndLeavesNoFile() throws Exception {
        File encrypted = encryptThroughMenu(text, "secret");
        assertTrue(text.delete());
        // Both listings are sorted because File.list has no set order; equal arrays mean no output
        // file was left.
        String[] before = folder.list();
        assertNull(decryptThroughMenu(encrypted, "guess"));
        String[] after = folder.list();
        Arrays.sort(before);
        Arrays.sort(after);
        assertArrayEquals(before, after);
    }

    @Test
    public void encryptRefusesPasswordsThatDiffer() throws Exception {
        clickMenu(text, R.id.encrypt);
        click(latestDialog(), DialogAction.POSITIVE);
        MaterialDialog passwordDialog = latestDialog();
        ((EditText) passwordDialog.getCustomView().findViewById(R.id.crypt_password)).setText("one");
        ((EditText) passwordDialog.getCustomView().findViewById(R.id.crypt_password_confirm)).setText("two");
        click(passwordDialog, DialogAction.POSITIVE);
        // Differing entries keep the dialog open and record no service start.
        assertTrue(passwordDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void clickingAFileOpensTheViewerForItsType() {
        new HybridFileOpenTask(new HybridFileParcelable(text.getPath()), activity).run();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.fromFile(text), view.getData());
    }

    @Test
    public void aBookmarkedFileTappedInTheDrawerOpensAsItsRowDoes() {
        clickMenu(text, R.id.book);
        android.widget.ListView drawer = activity.findViewById(R.id.drawer_list);
        int position = DataUtils.getInstance().findBook(text.getPath());
        drawer.performItemClick(null, position, position);
        Intent fromDrawer = shadowOf(activity).getNextStartedActivity();
        new HybridFileOpenTask(new HybridFileParcelable(text.getPath()), activity).run();
        Intent fromRow = shadowOf(activity).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories but not extras, so both
        // opens match on what the viewer receives.
        assertTrue(fromRow.filterEquals(fromDrawer));
        assertEquals("text/plain", fromDrawer.getType());
    }

    @Test
    public void aGetContentRequestFindsTheListAndChooseHandsTheFileBack() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        android.content.pm.ResolveInfo found = activity.getPackageManager().resolveActivity(pick, 0);
        assertEquals(MainActivity.class.getName(), found.activityInfo.name);
        // The activity now sees a pick request as its intent when return_select runs.
        activity.setIntent(pick);
        clickMenu(text, R.id.return_select);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(text), shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickingAZipOffersToExtractIt() throws Exception {
        File zip = new File(folder, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An empty entry is enough; only the extracted file's existence is checked.
            out.putNextEntry(new ZipEntry("z.txt"));
        }
        FileOpener.open(new HybridFileParcelable(zip.getPath()), activity);
        click(latestDialog(), DialogAction.POSITIVE);
        activity.mainActivityHelper.getExtractThread().join(10_000);
        idle();
        assertTrue(new File(folder, "z.txt").exists());
    }

    @Test
    public void newFolderFromTheOptionsMenuMakesTheFolder() throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.main_new_folder));
        idle();
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView()).setText("  made  ");
        click(dialog, DialogAction.POSITIVE);
        until(() -> new File(folder, "made").isDirectory());
        assertTrue(new File(folder, "made").isDirectory());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameGivesTheFileTheNameTyped() throws Exception {
        clickMenu(text, R.id.rename);
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView()).setText("renamed.txt");
        click(dialog, DialogAction.POSITIVE);
        until(() -> !text.exists());
        assertFalse(text.exists());
        assertEquals("some words", read(new File(folder, "renamed.txt")));
    }

    @Test
    public void aBookmarkIsRenamedAndRemovedFromTheDrawer() throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.main_add_bookmark));
        idle();
        MaterialDialog add = latestDialog();
        ((EditText) add.getCustomView()).setText(folder.getPath());
        click(add, DialogAction.POSITIVE);
        android.widget.ListView drawer = activity.findViewById(R.id.drawer_list);
        int position = DataUtils.getInstance().findBook(folder.getPath());
        assertTrue(position >= 0);
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, position, position);
        MaterialDialog rename = latestDialog();
        ((EditText) ((android.view.ViewGroup) rename.getCustomView()).getChildAt(0)).setText("home");
        // No idle after this click: the in-memory rename is checked at once, and the database
        // write is polled for below.
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("home", DataUtils.getInstance().getBooks().get(position)[0]);
        until(() -> storedBooks().contains("home"));
        assertTrue(storedBooks().contains("home"));
        drawer.getOnItemLongClickListener().onItemLongClick(drawer, null, position, position);
        // NEUTRAL is the remove action of the same long-click dialog.
        latestDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(-1, DataUtils.getInstance().findBook(folder.getPath()));
        until(() -> !storedBooks().contains("home"));
        assertFalse(storedBooks().contains("home"));
    }

    /** The bookmark names kept in the database, as a new start of the app reads them. */
    private java.util.List<String> storedBooks() {
        java.util.List<String> names = new ArrayList<>();
        // A new database helper reads what was stored, apart from the in-memory DataUtils list.
        for (String[] book : new BookmarkDatabaseHelper(activity).loadAll()) {
            names.add(book[0]);
        }
        return names;
    }

    @Test
    public void anEmptyOrExistingNameIsRefused() {
        MaterialDialog dialog = AppDialogs.showNameDialog(activity, folder.getPath(), new ArrayList<>());
        EditText input = (EditText) dialog.getCustomView();
        input.setText("");
        // An empty name disables the button, and clicking it anyway leaves the dialog up.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        click(dialog, DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        // note.txt already exists in the folder, so the field shows an error.
        input.setText("note.txt");
        assertNotNull(input.getError());
        click(dialog, DialogAction.POSITIVE);
        assertTrue(dialog.isShowing());
        assertTrue(new File(folder, "note.txt").isFile());
    }

    @Test
    public void deletingSeveralItemsDeletesAllOfThem() throws Exception {
        File other = write(new File(folder, "other.txt"), "x");
        File sub = new File(folder, "dir");
        assertTrue(sub.mkdir());
        write(new File(sub, "in.txt"), "y");
        ArrayList<ListItem> chosen = new ArrayList<>();
        for (File f : new File[]{text, other, sub}) {
            chosen.add(new ListItem(activity, new HybridFileParcelable(f.getPath())));
        }
        MaterialDialog dialog = AppDialogs.showDeleteDialog(activity, chosen, activity, chosen,
                AppTheme.LIGHT);
        // The dialog fills in names and a total after it opens; the test waits until all three
        // names and the total label appear.
        until(() -> totalShown(dialog));
        assertTrue(totalShown(dialog));
        click(dialog, DialogAction.POSITIVE);
        // sub has a file inside; the folder must go with its content.
        until(() -> !text.exists() && !other.exists() && !sub.exists());
        assertFalse(text.exists());
        assertFalse(other.exists());
        assertFalse(sub.exists());
    }

    /** Each step of the delete dialog's count shows the items counted so far, not those counted after it. */
    @Test
    public void sizeCountShowsEachStep() throws Exception {
        File other = write(new File(folder, "other.txt"), "x");
        ArrayList<ListItem> chosen = new ArrayList<>();
        for (File f : new File[]{text, other}) {
            chosen.add(new ListItem(activity, new HybridFileParcelable(f.getPath())));
        }
        TextView files = new TextView(activity);
        FolderSizeTask task = new FolderSizeTask(files, activity, new TextView(activity), new TextView(activity),
                chosen, new ArrayList<>(), new TextView(activity), new TextView(activity));
        task.execute();
        ArrayList<String> shown = new ArrayList<>();
        files.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // get waits for the background work; the idle after it runs the updates posted to the main
        // looper, which the watcher then sees.
        task.get(10, TimeUnit.SECONDS);
        idle();
        // The first text names only note.txt and the last names other.txt, so each step shows the
        // items counted up to then.
        assertTrue(shown.get(0).contains("note.txt"));
        assertFalse(shown.get(0).contains("other.txt"));
        assertTrue(shown.get(shown.size() - 1).contains("other.txt"));
    }

    private boolean totalShown(MaterialDialog dialog) {
        StringBuilder all = new StringBuilder();
        collectText(dialog.getCustomView(), all);
        return all.indexOf("note.txt") >= 0 && all.indexOf("other.txt") >= 0 && all.indexOf("dir") >= 0
                && all.indexOf(activity.getString(R.string.total)) >= 0;
    }

    private static void collectText(View view, StringBuilder all) {
        // TextView is checked first, so EditTexts and Buttons, being TextViews, are read as text
        // rather than searched.
        if (view instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), all);
            }
        }
    }

    @Test
    public void permissionsAreSetFromTheBoxes() throws Exception {
        // Passing false for ownerOnly clears execute for everyone, so owner execute starts
        // unchecked.
        assertTrue(text.setExecutable(false, false));
        MaterialDialog dialog = AppDialogs.showPermissionsDialog(
                new HybridFileParcelable(text.getPath()), null, activity, activity.getListFragment());
        View view = dialog.getCustomView();
        view.findViewById(R.id.permissions_toggle).performClick();
        android.widget.CheckBox ownerExec = view.findViewById(R.id.perm_owner_exec);
        android.widget.CheckBox otherRead = view.findViewById(R.id.perm_other_read);
        assertTrue(((android.widget.CheckBox) view.findViewById(R.id.perm_owner_read)).isChecked());
        assertFalse(ownerExec.isChecked());
        ownerExec.setChecked(true);
        otherRead.setChecked(false);
        view.findViewById(R.id.permissions_apply).performClick();
        idle();
        // PosixFilePermissions.toString gives nine characters in rwxrwxrwx order; index 2 is owner
        // execute and 6 is others read.
        String rights = java.nio.file.attribute.PosixFilePermissions.toString(
                Files.getPosixFilePermissions(text.toPath()));
        assertEquals('x', rights.charAt(2));
        assertEquals('-', rights.charAt(6));
    }
}
