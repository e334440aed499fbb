package com.privevan.filemanager;

import static com.privevan.filemanager.Waits.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.utils.DataUtils;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** SFTP: the connect dialog from the main menu against an SSH server on this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetSftpTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SshServer sshd;
    private File root;

    @Before
    public void setUp() throws Exception {
        root = temp.newFolder("home");
        Files.write(new File(root, "notes.txt").toPath(), new byte[3]);
        new File(root, "docs").mkdir();
        // Port 0 lets the server choose a free port; sshd.getPort gives the real one afterwards.
        sshd = startServer(0, "host1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private SshServer startServer(int port, String keyName) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        // The host key is kept in a file named after keyName under the temp folder, so a different
        // name gives a different generated RSA key.
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(new File(temp.getRoot(), keyName + ".ser").toPath());
        keys.setAlgorithm("RSA");
        server.setKeyPairProvider(keys);
        // Only this exact user and password pair logs in.
        server.setPasswordAuthenticator((user, password, session) -> "alice".equals(user) && "pw".equals(password));
        // Every session is rooted at the temp home, so the server's "/" is that folder.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.start();
        return server;
    }

    @After
    public void tearDown() throws Exception {
        sshd.stop(true);
        controller.pause().stop().destroy();
    }

    /** Fills and sends the connect dialog, then waits for the host key question. */
    private AlertDialog connect() {
        shadowOf(activity).clickMenuItem(R.id.main_sftp);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The fields are read by position, in order name, host, port, user and password, so this
        // depends on the dialog's layout order.
        ViewGroup fields = (ViewGroup) dialog.getCustomView();
        ((EditText) fields.getChildAt(0)).setText("box");
        ((EditText) fields.getChildAt(1)).setText("127.0.0.1");
        ((EditText) fields.getChildAt(2)).setText(Integer.toString(sshd.getPort()));
        ((EditText) fields.getChildAt(3)).setText("alice");
        ((EditText) fields.getChildAt(4)).setText("pw");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The host key question is the first AlertDialog shown after the connect dialog, which is
        // a MaterialDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void connectsAfterTheHostKeyIsAcceptedAndListsTheHomeFolder() {
        AlertDialog hostKey = connect();
        hostKey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listing is a new dialog that must also be showing, not merely the last one created.
        waitFor(() -> ShadowDialog.getLatestDialog() != hostKey && ShadowDialog.getLatestDialog().isShowing());
        Dialog listing = ShadowDialog.getLatestDialog();
        // Folders come first and carry a trailing slash in this listing.
        assertEquals(Arrays.asList("docs/", "notes.txt"), ((MaterialDialog) listing).getItems().stream()
                .map(CharSequence::toString).collect(java.util.stream.Collectors.toList()));
        // The kept place's url holds user, password, host, the real port and a trailing slash;
        // b[1] of each book is compared with it.
        String url = "ssh://alice:pw@127.0.0.1:" + sshd.getPort() + "/";
        assertTrue(DataUtils.getInstance().getBooks().stream().anyMatch(b -> b[1].equals(url)));
    }

    @Test
    public void aHostKeyOtherThanTheAcceptedOneIsRefused() throws Exception {
        AlertDialog hostKey = connect();
        // The server restarts on the same port with a new key after the first key was shown, so
        // accepting it now meets a different key.
        int port = sshd.getPort();
        sshd.stop(true);
        sshd = startServer(port, "host2");
        hostKey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot connect"));
        String url = "ssh://alice:pw@127.0.0.1:" + port + "/";
        assertFalse(DataUtils.getInstance().getBooks().stream().anyMatch(b -> b[1].equals(url)));
        // No dialog was opened after the host key question, so the refused connection showed no
        // listing.
        assertTrue(ShadowDialog.getLatestDialog() == hostKey);
    }

    /** Connects, accepts the host key and opens the kept place from the drawer in the main list. */
    private FileListFragment openKeptPlace(String url) {
        connect().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // findBook gives -1 until the place is kept; its index is then used as the drawer row.
        waitFor(() -> DataUtils.getInstance().findBook(url) >= 0);
        int position = DataUtils.getInstance().findBook(url);
        // The list's current work is let end first, so the drawer click is not mixed with it.
        NetSmbTest.settle(activity.getListFragment());
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
        FileListFragment list = activity.getListFragment();
        // Opening from the drawer loads off the main thread, so the test polls for the new path.
        waitFor(() -> url.equals(list.getCurrentPath()));
        return list;
    }

    @Test
    public void theKeptPlaceOpensFromTheDrawerAndItsFoldersOpen() throws Exception {
        Files.write(new File(root, "docs/inside.txt").toPath(), new byte[1]);
        String url = "ssh://alice:pw@127.0.0.1:" + sshd.getPort() + "/";
        FileListFragment list = openKeptPlace(url);
        assertEquals("docs notes.txt", titles(list));
        // The first element is docs, the folder, which opens by url plus "docs/".
        list.onItemClick(list.getElementsList().get(0));
        waitFor(() -> (url + "docs/").equals(list.getCurrentPath()));
        assertEquals("inside.txt", titles(list));
    }

    /** Runs an action and returns the toast it ends with, once the list's refresh after it has ended. */
    private String toastOf(FileListFragment list, ThrowingRunnable action) {
        // Clearing toasts first keeps an older one from being taken as this action's result.
        ShadowToast.reset();
        try {
            action.run();
        } catch (Throwable e) {
            // ThrowingRunnable may throw any Throwable; it is wrapped so the helper needs no
            // throws clause.
            throw new AssertionError(e);
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast comes before the list's refresh ends, so the list is settled before returning.
        NetSmbTest.settle(list);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void deleteNewFolderAndPasteInAKeptPlaceFailAndChangeNothing() throws Exception {
        File local = temp.newFolder("local");
        Files.write(new File(local, "b.txt").toPath(), "local".getBytes());
        String url = "ssh://alice:pw@127.0.0.1:" + sshd.getPort() + "/";
        FileListFragment list = openKeptPlace(url);

        assertEquals(activity.getString(R.string.delete_failed), toastOf(list, () -> {
            // Delete is reached from the row's menu and confirmed with the positive button.
            NetSmbTest.rowMenu(activity, list, "notes.txt", R.id.delete);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }));
        assertEquals(activity.getString(R.string.operation_failed), toastOf(list, () -> {
            shadowOf(activity).clickMenuItem(R.id.main_new_folder);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.getCustomView()).setText("Fresh");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
        }));
        // b.txt is copied from a local folder, then the list returns to the kept place for the
        // paste.
        NetSmbTest.show(list, local.getPath());
        NetSmbTest.rowMenu(activity, list, "b.txt", R.id.cpy);
        NetSmbTest.show(list, url);
        assertEquals(activity.getString(R.string.operation_failed), toastOf(list, () -> NetSmbTest.paste(activity)));
        // The home folder still holds only its first two entries, so nothing was deleted, made or
        // pasted.
        assertEquals(Arrays.asList("docs", "notes.txt"), Arrays.asList(root.list()).stream().sorted()
                .collect(java.util.stream.Collectors.toList()));
        // Checks that no local file named after the url's scheme was made in the working
        // directory.
        assertFalse(new File("ssh:").exists());
    }

    private static String titles(FileListFragment list) {
        // Titles are joined by single spaces, so the expected strings list rows in order.
        return list.getElementsList().stream().map(item -> item.title).collect(java.util.stream.Collectors.joining(" "));
    }
}
