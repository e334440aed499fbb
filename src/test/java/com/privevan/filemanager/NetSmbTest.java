package com.privevan.filemanager;

import static com.privevan.filemanager.Waits.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.smbserver.SmbStandInServer;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.SmbStreamer;

import jcifs.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** SMB from the main menu: the host search, the connect dialog, browsing a saved share, streaming a file of it and its files' item menu. */
@RunWith(RobolectricTestRunner.class)
public class NetSmbTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void searchFindsTheNameServiceHostAndTappingItFillsTheConnectDialog() throws Exception {
        Config.setProperty("jcifs.netbios.port", "0");
        Config.setProperty("jcifs.netbios.retryTimeout", "300");
        Config.setProperty("jcifs.netbios.retryCount", "1");
        Config.setProperty(NameServiceStandIn.NAMES, "FILESRV=127.0.0.1");
        NameServiceStandIn nameService = NameServiceStandIn.start();
        try {
            // the device's Wi-Fi address is this machine's loopback, so the search stays on it
            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
            shadowOf(wifi).setConnectionInfo(info);

            shadowOf(activity).clickMenuItem(R.id.main_smb);
            MaterialDialog search = (MaterialDialog) ShadowDialog.getLatestDialog();
            ListView found = (ListView) ((ViewGroup) search.getCustomView()).getChildAt(1);
            waitFor(() -> found.getAdapter().getCount() > 0);
            assertEquals(1, found.getAdapter().getCount());
            shadowOf(found).populateItems();
            found.getChildAt(0).performClick();
            assertFalse(search.isShowing());

            ViewGroup fields = (ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
            assertEquals("FILESRV", ((EditText) fields.getChildAt(0)).getText().toString());
            assertEquals("127.0.0.1", ((EditText) fields.getChildAt(1)).getText().toString());
            EditText user = (EditText) fields.getChildAt(3);
            EditText password = (EditText) fields.getChildAt(4);
            user.setText("bob");
            password.setText("secret");
            ((CheckBox) fields.getChildAt(5)).performClick();
            assertEquals("", user.getText().toString());
            assertEquals("", password.getText().toString());
            assertFalse(user.isEnabled());
        } finally {
            nameService.close();
        }
    }

    @Test
    public void savedShareIsBrowsedFromTheDrawerAndAFileIsStreamedOverHttp() throws Exception {
        File share = temp.newFolder("share");
        byte[] content = new byte[100000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        Files.write(new File(share, "clip.mp4").toPath(), content);
        SmbStandInServer server = new SmbStandInServer().addShare("share", share);
        int port = server.start();
        try {
            shadowOf(activity).clickMenuItem(R.id.main_smb);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            MaterialDialog connect = (MaterialDialog) ShadowDialog.getLatestDialog();
            ViewGroup fields = (ViewGroup) connect.getCustomView();
            ((EditText) fields.getChildAt(0)).setText("media");
            ((EditText) fields.getChildAt(1)).setText("127.0.0.1:" + port + "/share");
            connect.getActionButton(DialogAction.POSITIVE).performClick();
            assertFalse(connect.isShowing());
            String url = "smb://127.0.0.1:" + port + "/share/";
            assertTrue(DataUtils.getInstance().getBooks().stream()
                    .anyMatch(b -> Arrays.equals(b, new String[]{"media", url})));

            ListView drawer = activity.findViewById(R.id.drawer_list);
            int position = -1;
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                if ("media".equals(drawer.getAdapter().getItem(i))) position = i;
            }
            assertTrue(position >= 0);
            drawer.performItemClick(null, position, position);
            FileListFragment list = activity.getListFragment();
            waitFor(() -> url.equals(list.getCurrentPath()));
            assertEquals(1, list.getElementsList().size());
            ListItem clip = list.getElementsList().get(0);
            assertEquals("clip.mp4", clip.title);
            assertEquals(content.length, clip.sizeBytes);

            // the player is started by SmbStreamLauncher.launchFile, whose stream address and intent
            // action are hidden strings; the stream itself is checked here
            list.onItemClick(clip);
            String stream = SmbStreamer.Streamer.getInstance().getUrl() + "clip.mp4";
            waitFor(() -> status(stream) == 200);
            HttpURLConnection whole = (HttpURLConnection) new URL(stream).openConnection();
            assertArrayEquals(content, read(whole.getInputStream()));
            HttpURLConnection part = (HttpURLConnection) new URL(stream).openConnection();
            part.setRequestProperty("Range", "bytes=1000-1999");
            assertEquals(206, part.getResponseCode());
            assertArrayEquals(Arrays.copyOfRange(content, 1000, 2000), read(part.getInputStream()));
        } finally {
            SmbStreamer.Streamer.stop();
            server.close();
        }
    }

    /** The item menu of a row of the main list, as FileItemPopupMenu answers it. */
    static void rowMenu(MainActivity activity, FileListFragment list, String title, int itemId) {
        ListItem row = list.getElementsList().stream().filter(item -> item.title.equals(title)).findFirst().get();
        new FileItemPopupMenu(activity, activity, activity.getUtilsProvider(), list, row, list.getView(),
                PreferenceManager.getDefaultSharedPreferences(activity)).onMenuItemClick(new RoboMenuItem(itemId));
    }

    /** Shows the folder once the listing that an action or the start began has ended. */
    static void show(FileListFragment list, String path) {
        settle(list);
        list.loadList(path);
        waitFor(() -> path.equals(list.getCurrentPath()));
        settle(list);
    }

    /** Waits until the list's TaskCallbacks say that no listing is running. */
    static void settle(FileListFragment list) {
        AtomicBoolean done = new AtomicBoolean();
        list.getTaskCallbacks().whenFinished(() -> done.set(true));
        waitFor(done::get);
    }

    static void paste(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.main_paste);
        activity.getPasteHelper().getWorker().join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filesOfAShareAreCopiedOutPastedInRenamedAndDeleted() throws Exception {
        File share = temp.newFolder("share");
        Files.write(new File(share, "a.txt").toPath(), "on the share".getBytes());
        new File(share, "dir").mkdir();
        Files.write(new File(share, "dir/in.txt").toPath(), new byte[1]);
        File local = temp.newFolder("local");
        Files.write(new File(local, "b.txt").toPath(), "local".getBytes());
        SmbStandInServer server = new SmbStandInServer().addShare("share", share).addAccount("bob", "hunter2");
        String url = "smb://bob:hunter2@127.0.0.1:" + server.start() + "/share/";
        try {
            FileListFragment list = activity.getListFragment();
            show(list, url);
            rowMenu(activity, list, "a.txt", R.id.cpy);
            show(list, local.getPath());
            paste(activity);
            assertEquals("on the share", new String(Files.readAllBytes(new File(local, "a.txt").toPath())));

            rowMenu(activity, list, "b.txt", R.id.cpy);
            show(list, url);
            paste(activity);
            assertEquals("local", new String(Files.readAllBytes(new File(share, "b.txt").toPath())));

            waitFor(() -> list.getElementsList().size() == 3);
            rowMenu(activity, list, "b.txt", R.id.rename);
            MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) rename.getCustomView()).setText("c.txt");
            rename.getActionButton(DialogAction.POSITIVE).performClick();
            waitFor(() -> new File(share, "c.txt").exists());
            assertFalse(new File(share, "b.txt").exists());

            rowMenu(activity, list, "dir", R.id.delete);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            waitFor(() -> !new File(share, "dir").exists());
        } finally {
            server.close();
        }
    }

    @Test
    public void newFolderInAShareIsMadeOnTheShare() throws Exception {
        File share = temp.newFolder("share");
        SmbStandInServer server = new SmbStandInServer().addShare("share", share).addAccount("bob", "hunter2");
        String url = "smb://bob:hunter2@127.0.0.1:" + server.start() + "/share/";
        try {
            FileListFragment list = activity.getListFragment();
            show(list, url);
            shadowOf(activity).clickMenuItem(R.id.main_new_folder);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.getCustomView()).setText("Fresh");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            waitFor(() -> list.getElementsList().stream().anyMatch(item -> item.title.equals("Fresh")));
            assertTrue(new File(share, "Fresh").isDirectory());
            assertEquals(activity.getString(R.string.folder_created), ShadowToast.getTextOfLatestToast());
            assertFalse(new File("smb:").exists());
        } finally {
            server.close();
        }
    }

    private static int status(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
