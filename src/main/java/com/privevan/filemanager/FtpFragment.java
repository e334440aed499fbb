/*
 * Drives the FTP server screen against FtpService: views are bound in onCreateView, a receiver for
 * the service's started, stopped and failed broadcasts is registered in onResume and unregistered
 * in onPause, and settings dialogs write port, folder and login to the default shared preferences,
 * then restart a running server. The public static helpers take the fragment as an argument and
 * give outside callbacks its views and status texts.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

import java.io.File;

/**
 * The FTP server screen: shows whether the server runs and where to reach it, starts and stops it,
 * and sets its port, shared folder and login.
 */
public class FtpFragment extends Fragment {
    /**
     * Set in onCreateView; null before that, which is why updateStatus checks statusView first.
     */
    private TextView statusView;
    private TextView addressView;
    private TextView detailsView;
    private Button startButton;
    /**
     * Set only when the login dialog is built, so onToggle and handleDialogClick always work on
     * the fields of the last login dialog shown.
     */
    private EditText usernameInput;
    private EditText passwordInput;

    /**
     * A single instance holding this fragment, so the unregister in onPause matches the register
     * in onResume.
     */
    private final FtpActionReceiver ftpActionReceiver = new FtpActionReceiver(this);

    public FtpFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the port, path and login items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ftp, container, false);
        statusView = root.findViewById(R.id.ftp_status);
        addressView = root.findViewById(R.id.ftp_address);
        detailsView = root.findViewById(R.id.ftp_details);
        startButton = root.findViewById(R.id.ftp_start_button);
        // The button both starts and stops the server; onStartButtonClick decides which from
        // FtpService.isRunning.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonClick();
            }
        });
        // Fills the settings line and the status before the view is shown.
        updateViews(this);
        updateStatus(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the service's three state broadcasts reach ftpActionReceiver.
        IntentFilter ftpFilter = new IntentFilter();
        ftpFilter.addAction(FtpService.ACTION_STARTED);
        ftpFilter.addAction(FtpService.ACTION_STOPPED);
        ftpFilter.addAction(FtpService.ACTION_FAILED);
        register(ftpActionReceiver, ftpFilter);
        // NetworkReceiver is not registered: it looks the connectivity service up by a hidden name
        // (NetworkReceiver.java:23), gets null and would fail on the sticky connectivity broadcast.
        updateStatus(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on onResume having registered it.
        getContext().unregisterReceiver(ftpActionReceiver);
    }

    private void register(android.content.BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a context-registered receiver is given an export flag; RECEIVER_NOT_EXPORTED
        // keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are added in code with ids that onOptionsItemSelected switches on, so a new item
        // needs a matching case there.
        menu.add(Menu.NONE, R.id.ftp_menu_port, Menu.NONE, R.string.ftp_port);
        menu.add(Menu.NONE, R.id.ftp_menu_path, Menu.NONE, R.string.ftp_path);
        menu.add(Menu.NONE, R.id.ftp_menu_login, Menu.NONE, R.string.ftp_login);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ftp_menu_port:
                showPortDialog();
                return true;
            case R.id.ftp_menu_path:
                showPathDialog();
                return true;
            case R.id.ftp_menu_login:
                showLoginDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    private void onStartButtonClick() {
        Intent intent = new Intent(getContext(), FtpService.class);
        // Running: stop. Not running but connected: start. Otherwise the no-connection status is
        // shown and nothing starts.
        if (FtpService.isRunning()) {
            getContext().stopService(intent);
        } else if (isConnected(getContext())) {
            // Stays disabled until updateStatus runs again, which enables it while the server runs
            // or the device is connected.
            startButton.setEnabled(false);
            new InvokeTaskRunnable(new ActionController.ServerStartTask(getContext(), intent)).run();
        } else {
            statusView.setText(getStatusText(this));
        }
    }

    /** @return whether the device is on Wi-Fi or Ethernet, or shares its connection as a hotspot */
    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // && binds tighter than ||, so an enabled hotspot alone is enough even with no active
        // network; with no ConnectivityManager, info is null and only the hotspot counts.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET)
                || FtpService.isEnabledWifiHotspot(context);
    }

    /** Restarts a running server so that changed settings take effect. */
    private void restartIfRunning() {
        // Runs first so the settings line shows the new values even when the server is stopped.
        updateViews(this);
        if (FtpService.isRunning()) {
            new ServerRestartTask(getContext()).restart();
        }
    }

    private void showPortDialog() {
        // The input starts with the current port; alwaysCallInputCallback makes the input callback
        // run on each change, not only on OK.
        new MaterialDialog.Builder(getContext())
                .title(R.string.ftp_port)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(getString(R.string.ftp_port), Integer.toString(FtpService.getPort(preferences())),
                        false, DialogInputCallbacks.INSTANCE)
                .alwaysCallInputCallback()
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new DialogClickAdapter(this))
                .show();
    }

    private void showPathDialog() {
        // With no onPositive here, DialogInputListener receives the text when OK is pressed.
        new MaterialDialog.Builder(getContext())
                .title(R.string.ftp_path)
                .input(getString(R.string.ftp_path), preferences().getString(FtpService.KEY_PREFERENCE_PATH,
                        FtpService.defaultPath()), false, new DialogInputListener(this))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }

    private void showLoginDialog() {
        // Built rather than shown, so the custom view's fields can be filled before it appears.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.ftp_login)
                .customView(R.layout.dialog_ftp_login, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new ForwardingDialogCallback(this))
                .build();
        View view = dialog.getCustomView();
        usernameInput = view.findViewById(R.id.ftp_username);
        passwordInput = view.findViewById(R.id.ftp_password);
        CheckBox anonymous = view.findViewById(R.id.ftp_anonymous);
        String username = preferences().getString(FtpService.KEY_PREFERENCE_USERNAME, FtpService.DEFAULT_USERNAME);
        usernameInput.setText(username);
        anonymous.setOnCheckedChangeListener(new ToggleListener(this));
        // A CompoundButton listener fires only when the state changes, so onToggle is also called
        // directly to set the fields even when the box stays unchecked.
        anonymous.setChecked(username.isEmpty());
        onToggle(anonymous, username.isEmpty());
        dialog.show();
    }

    /** Port dialog, on each change of its input: allows only a port from 1024 to 65535. */
    public static void submitInput(MaterialDialog dialog, CharSequence input) {
        // parsePort returns -1 for anything invalid, so OK is enabled only for a port in range.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(parsePort(input) > 0);
    }

    private static int parsePort(CharSequence input) {
        try {
            int port = Integer.parseInt(input.toString().trim());
            // Examples: "8080" gives 8080, " 2121 " gives 2121 after the trim, "21" and "70000"
            // give -1, and "abc" throws NumberFormatException and gives -1.
            return port >= 1024 && port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Port dialog, OK: keeps the port. */
    public void onDialogClick(MaterialDialog dialog, DialogAction which) {
        int port = parsePort(dialog.getInputEditText().getText());
        // Checked again on OK, so an invalid port shows a toast and is not stored.
        if (port < 0) {
            Toast.makeText(getContext(), R.string.ftp_port_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // apply writes in the background; restartIfRunning reads the new port from the same
        // preferences.
        preferences().edit().putInt(FtpService.KEY_PREFERENCE_PORT, port).apply();
        restartIfRunning();
    }

    /** Path dialog, OK: keeps the folder when it is one that can be read. */
    public void onInput(MaterialDialog dialog, CharSequence input) {
        File folder = new File(input.toString().trim());
        // The folder must exist as a directory and be readable; otherwise nothing is stored.
        if (!folder.isDirectory() || !folder.canRead()) {
            Toast.makeText(getContext(), R.string.ftp_path_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The absolute path is stored, so a relative input is resolved against the process's
        // working directory.
        preferences().edit().putString(FtpService.KEY_PREFERENCE_PATH, folder.getAbsolutePath()).apply();
        restartIfRunning();
    }

    /** Login dialog, the anonymous box: an anonymous login takes no user name or password. */
    public void onToggle(CompoundButton button, boolean checked) {
        // Checking the box clears both fields; unchecking leaves them empty and only enables them
        // again.
        if (checked) {
            usernameInput.setText("");
            passwordInput.setText("");
        }
        usernameInput.setEnabled(!checked);
        passwordInput.setEnabled(!checked);
    }

    /** Login dialog, OK: keeps the user name and password, both empty for an anonymous login. */
    public void handleDialogClick(MaterialDialog dialog, DialogAction which) {
        // The user name is trimmed and the password is not, so spaces in a password are kept; an
        // empty user name is what showLoginDialog and updateViews take as an anonymous login.
        preferences().edit()
                .putString(FtpService.KEY_PREFERENCE_USERNAME, usernameInput.getText().toString().trim())
                .putString(FtpService.KEY_PREFERENCE_PASSWORD, passwordInput.getText().toString())
                .apply();
        restartIfRunning();
    }

    private Spanned status(int textId, String colour) {
        // Builds a bold title and the state text in the given colour through Html.fromHtml.
        return Html.fromHtml("<b>" + getString(R.string.ftp_status_title) + ":</b> <font color='" + colour + "'>"
                + getString(textId) + "</font>");
    }

    public static boolean isServerRunning(FtpFragment fragment) {
        // The fragment argument is unused; the state comes from FtpService alone.
        return FtpService.isRunning();
    }

    public static TextView getStatusView(FtpFragment fragment) {
        return fragment.statusView;
    }

    public static TextView getAddressView(FtpFragment fragment) {
        return fragment.addressView;
    }

    public static Button getStartButton(FtpFragment fragment) {
        return fragment.startButton;
    }

    /** The address at which the running server is reached. */
    public static String getAddressText(FtpFragment fragment) {
        return "ftp://" + FtpService.getLocalInetAddress(fragment.getContext()).getHostAddress() + ":"
                + FtpService.getPort(fragment.preferences()) + "/";
    }

    public static Spanned getRunningStatus(FtpFragment fragment) {
        return fragment.status(R.string.ftp_status_running, "#00C853");
    }

    /** Status while the server is not running and the device is connected. */
    public static Spanned getDefaultStatus(FtpFragment fragment) {
        return fragment.status(R.string.ftp_status_not_running, "#D50000");
    }

    /** Status after the server stopped, or failed to start. */
    public static Spanned getStoppedStatus(FtpFragment fragment) {
        // The same text as while not running and connected.
        return getDefaultStatus(fragment);
    }

    /** Status while the device is neither connected to Wi-Fi nor a hotspot. */
    public static Spanned getStatusText(FtpFragment fragment) {
        return fragment.status(R.string.ftp_status_no_connection, "#D50000");
    }

    /** Shows the current state of the server on the screen. */
    public static void updateStatus(FtpFragment fragment) {
        // Returns early before onCreateView or once the fragment has no context, for example when
        // a broadcast arrives after it is detached.
        if (fragment.statusView == null || fragment.getContext() == null) {
            return;
        }
        if (FtpService.isRunning()) {
            fragment.statusView.setText(getRunningStatus(fragment));
            fragment.addressView.setText(getAddressText(fragment));
            // Running: show the address and offer stop, which is always enabled.
            fragment.startButton.setText(fragment.getString(R.string.stop_ftp).toUpperCase());
            fragment.startButton.setEnabled(true);
        } else {
            boolean connected = isConnected(fragment.getContext());
            fragment.statusView.setText(connected ? getDefaultStatus(fragment) : getStatusText(fragment));
            fragment.addressView.setText("");
            fragment.startButton.setText(fragment.getString(R.string.start_ftp).toUpperCase());
            // Start is enabled only when connected, so the no-connection branch of
            // onStartButtonClick is reached only if connectivity drops after this ran.
            fragment.startButton.setEnabled(connected);
        }
    }

    /** Shows the port, folder and user the server serves with. */
    public static void updateViews(FtpFragment fragment) {
        SharedPreferences preferences = fragment.preferences();
        // An empty user name is shown as the anonymous text instead of a blank.
        String username = preferences.getString(FtpService.KEY_PREFERENCE_USERNAME, FtpService.DEFAULT_USERNAME);
        fragment.detailsView.setText(fragment.getString(R.string.ftp_details, FtpService.getPort(preferences),
                preferences.getString(FtpService.KEY_PREFERENCE_PATH, FtpService.defaultPath()),
                username.isEmpty() ? fragment.getString(R.string.ftp_anonymous) : username));
    }
}
