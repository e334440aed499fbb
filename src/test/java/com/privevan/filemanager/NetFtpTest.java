/*
 * Drives the FTP server screen the way a user reaches it, from the main menu. Set-up gives the app
 * a connected Wi-Fi network, shares a temp folder holding one text file, picks a free loopback
 * port and saves port and path in the default preferences before the activity is built.
 * Robolectric does not run a service that is started, so pressStart takes the intent the screen
 * started and builds FtpService from it, and the tests destroy it by hand. The tests cover serving
 * and fetching a file with a real FTP client, a port that is already taken, and the port and login
 * dialogs.
 */
package com.privevan.filemanager;

import static com.privevan.filemanager.Waits.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

/** The FTP server screen, reached from the main menu as a user does, serving a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class NetFtpTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServiceController<FtpService> service;
    private int port;
    private File shared;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the app see an active, connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shared = temp.newFolder("shared");
        Files.write(new File(shared, "hello.txt").toPath(), "hello over ftp".getBytes("UTF-8"));
        // Binding port 0 lets the system choose a free port; the probe is closed at once so the
        // server can bind that port later.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        // commit writes synchronously, so the port and path are stored before the activity and the
        // service read them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(FtpService.KEY_PREFERENCE_PORT, port)
                .putString(FtpService.KEY_PREFERENCE_PATH, shared.getPath()).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling after the menu click lets the FTP screen's posted work finish, so its views can
        // be found.
        shadowOf(activity).clickMenuItem(R.id.main_ftp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // service is only set by pressStart, so it is destroyed only when a test started the
        // server and it still runs.
        if (FtpService.isRunning()) {
            service.destroy();
            waitFor(() -> !FtpService.isRunning());
        }
        controller.pause().stop().destroy();
    }

    private Button startButton() {
        return activity.findViewById(R.id.ftp_start_button);
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.ftp_status)).getText().toString();
    }

    /** Start pressed: the service that the screen starts runs it (Robolectric runs no service by itself). */
    private void pressStart() {
        startButton().performClick();
        // The intent must name FtpService; it is then handed to a service built here, with flags 0
        // and start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FtpService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(FtpService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void startsServesAFileAndStops() throws Exception {
        assertEquals("START", startButton().getText().toString());
        pressStart();
        // The button turns to STOP only once the server runs, which happens off the main thread,
        // so the test polls.
        waitFor(() -> startButton().getText().toString().equals("STOP"));
        assertTrue(status().contains(activity.getString(R.string.ftp_status_running)));
        assertTrue(((TextView) activity.findViewById(R.id.ftp_address)).getText().toString().endsWith(":" + port + "/"));

        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", port);
        // Anonymous login works because anonymous is the default login setting, as the dialog test
        // shows.
        assertTrue(client.login("anonymous", "guest@"));
        // Passive mode makes the client open the data connections, to the port the server names.
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        // The shared folder is the server's root, so its one file is the whole listing.
        assertArrayEquals(new String[]{"hello.txt"}, client.listNames());
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        assertTrue(client.retrieveFile("hello.txt", fetched));
        assertEquals("hello over ftp", fetched.toString("UTF-8"));
        client.disconnect();

        // The same button now stops the server; the stop intent is checked, then the service is
        // destroyed by hand.
        startButton().performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FtpService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        waitFor(() -> startButton().getText().toString().equals("START"));
        assertTrue(status().contains(activity.getString(R.string.ftp_status_not_running)));
        assertFalse(FtpService.isRunning());
    }

    @Test
    public void portInUseLeavesTheServerStopped() throws Exception {
        // Holding the chosen port open makes the server fail to bind it; the button is enabled
        // again once starting has failed, and it still reads START.
        try (ServerSocket busy = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            pressStart();
            waitFor(() -> startButton().isEnabled());
            assertFalse(FtpService.isRunning());
            assertEquals("START", startButton().getText().toString());
            assertTrue(status().contains(activity.getString(R.string.ftp_status_not_running)));
        }
    }

    @Test
    public void portDialogTakesOnlyUnprivilegedPortsAndTheLoginDialogLeavesAnonymous() {
        // The OK button follows the typed port: 80 keeps it disabled, 2300 enables it, so ports
        // below 1024 are refused.
        shadowOf(activity).clickMenuItem(R.id.ftp_menu_port);
        MaterialDialog portDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View ok = portDialog.getActionButton(DialogAction.POSITIVE);
        portDialog.getInputEditText().setText("80");
        assertFalse(ok.isEnabled());
        portDialog.getInputEditText().setText("2300");
        assertTrue(ok.isEnabled());
        ok.performClick();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The port chosen in the dialog is what FtpService now reads from the preferences.
        assertEquals(2300, FtpService.getPort(preferences));

        shadowOf(activity).clickMenuItem(R.id.ftp_menu_login);
        ViewGroup fields = (ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        EditText user = fields.findViewById(R.id.ftp_username);
        CheckBox anonymous = fields.findViewById(R.id.ftp_anonymous);
        // With anonymous checked the user name field is disabled; one click unchecks it and
        // enables the field.
        assertTrue(anonymous.isChecked());
        assertFalse(user.isEnabled());
        anonymous.performClick();
        assertTrue(user.isEnabled());
        user.setText("carl");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The name is saved, and the details line shows both the new port and the new name.
        assertEquals("carl", preferences.getString(FtpService.KEY_PREFERENCE_USERNAME, ""));
        String details = ((TextView) activity.findViewById(R.id.ftp_details)).getText().toString();
        assertTrue(details.contains("2300") && details.contains("carl"));
    }
}
