package com.privevan.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.asynctasks.AsyncTaskResult;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.ui.dialogs.SftpConnectListener;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.files.FileListSorter;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.SecurityUtils;
import net.schmizz.sshj.transport.verification.HostKeyVerifier;
import net.schmizz.sshj.userauth.keyprovider.KeyPairWrapper;

/**
 * The dialog that connects to an SFTP server: it reads the private key when one is given, shows
 * the server's host key for the user to accept, then logs in with that key only, lists the home
 * folder and keeps the server as a bookmark (ssh://user:password@host:port/, as SMB places keep
 * their login) whose folders the main list shows ({@link #listFolder}).
 */
public class SftpConnectHandler {
    private static final int DEFAULT_PORT = 22;
    /** The folder listed after connecting: the user's home. */
    private static final String HOME = ".";
    /** The setting that keeps the accepted host key's fingerprint, followed by host:port. */
    private static final String HOST_KEY_SETTING = "sftp_host_key_";

    private final MainActivity activity;
    private MaterialDialog dialog;
    private EditText nameInput;
    private EditText hostInput;
    private EditText portInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText keyInput;

    private KeyPair selectedKeyPair;
    private String pendingName;
    private boolean pendingSave;

    public SftpConnectHandler(MainActivity activity) {
        this.activity = activity;
    }

    public MaterialDialog show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameInput = field(layout, R.string.sftp_name, InputType.TYPE_CLASS_TEXT);
        hostInput = field(layout, R.string.sftp_host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        portInput = field(layout, R.string.sftp_port, InputType.TYPE_CLASS_NUMBER);
        portInput.setText(Integer.toString(DEFAULT_PORT));
        usernameInput = field(layout, R.string.sftp_username, InputType.TYPE_CLASS_TEXT);
        passwordInput = field(layout, R.string.sftp_password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyInput = field(layout, R.string.sftp_private_key, InputType.TYPE_CLASS_TEXT);
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.sftp_connect)
                .customView(layout, true)
                .positiveText(R.string.sftp_connect_button)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onNegative(DismissButtonCallback.INSTANCE)
                .build();
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new SftpConnectListener(this));
        dialog.show();
        return dialog;
    }

    private EditText field(LinearLayout layout, int hint, int inputType) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        layout.addView(editText);
        return editText;
    }

    /** Cancel of the connect dialog. */
    public static void handleDialogClick(MaterialDialog materialDialog, DialogAction which) {
        materialDialog.dismiss();
    }

    /** Connect: reads the private key file when one is named, then asks the server for its host key. */
    public void handleClick(View view) {
        if (hostInput.getText().toString().trim().isEmpty() || parsePort() < 0
                || usernameInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(activity, R.string.sftp_field_required, Toast.LENGTH_SHORT).show();
            return;
        }
        String keyPath = keyInput.getText().toString().trim();
        if (keyPath.isEmpty()) {
            selectedKeyPair = null;
            fetchHostKey();
            return;
        }
        try {
            String pem = new String(Files.readAllBytes(new File(keyPath).toPath()), StandardCharsets.UTF_8);
            KeyPairProvider.parse(pem, new KeyPairResultCallback(this));
        } catch (IOException e) {
            Toast.makeText(activity, R.string.sftp_key_unreadable, Toast.LENGTH_SHORT).show();
        }
    }

    /** The private key was read (null when it could not be). */
    public void onKeyPairRead(KeyPair keyPair) {
        if (keyPair == null) {
            Toast.makeText(activity, R.string.sftp_key_unreadable, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedKeyPair = keyPair;
        fetchHostKey();
    }

    private int parsePort() {
        try {
            int port = Integer.parseInt(portInput.getText().toString().trim());
            return port > 0 && port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static SSHClient newClient() {
        CryptoSshConfig.installBouncyCastleProvider();
        return new SSHClient(new CryptoSshConfig());
    }

    /** Connects once, off the main thread, only to learn the host key. */
    private void fetchHostKey() {
        final String host = hostInput.getText().toString().trim();
        final int port = parsePort();
        final AsyncTaskResult.Callback callback = new TaskResultCallback(this, host, port,
                nameInput.getText().toString().trim(), usernameInput.getText().toString().trim(),
                passwordInput.getText().toString(), true);
        new AsyncTask<Void, Void, AsyncTaskResult<PublicKey>>() {
            @Override
            protected AsyncTaskResult<PublicKey> doInBackground(Void... voids) {
                final PublicKey[] hostKey = new PublicKey[1];
                SSHClient client = newClient();
                client.addHostKeyVerifier(new HostKeyVerifier() {
                    @Override
                    public boolean verify(String hostname, int port, PublicKey key) {
                        hostKey[0] = key;
                        return true;
                    }
                });
                try {
                    client.connect(host, port);
                    return new AsyncTaskResult<>(hostKey[0]);
                } catch (IOException | RuntimeException e) {
                    return new AsyncTaskResult<>(e);
                } finally {
                    try {
                        client.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            protected void onPostExecute(AsyncTaskResult<PublicKey> result) {
                callback.onResult(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The host key came back: the user is asked whether it is the server's. */
    public void handleTaskResult(String host, int port, String name, String username, String password,
                                 boolean save, AsyncTaskResult result) {
        if (result.exception != null || result.result == null) {
            Toast.makeText(activity, activity.getString(R.string.sftp_connection_failed,
                    String.valueOf(result.exception)), Toast.LENGTH_LONG).show();
            return;
        }
        String fingerprint = SecurityUtils.getFingerprint((PublicKey) result.result);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sftp_verify_host_key)
                .setMessage(activity.getString(R.string.sftp_host_key_text, host, fingerprint))
                .setPositiveButton(R.string.sftp_host_key_accept, new ConfirmDialogClickListener(this,
                        fingerprint, host, port, name, username, password, save))
                .setNegativeButton(R.string.sftp_host_key_refuse, null)
                .show();
    }

    /** The host key was accepted: logs in, trusting only that key, off the main thread. */
    public void handleConfirm(String fingerprint, String host, int port, String name, String username,
                              String password, boolean save, DialogInterface hostKeyDialog, int which) {
        hostKeyDialog.dismiss();
        pendingName = name.isEmpty() ? host : name;
        pendingSave = save;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(HOST_KEY_SETTING + host + ":" + port, fingerprint).apply();
        String url = "ssh://" + SmbConnectHandler.escape(username)
                + (password.isEmpty() ? "" : ":" + SmbConnectHandler.escape(password)) + "@" + host + ":" + port;
        new Thread(new SftpConnectRunnable(this, url, HOME, fingerprint), "SftpConnect").start();
    }

    /**
     * Connects to the server of the ssh://user[:password]@host:port address, with the host key of
     * that fingerprint only, and logs in with the key pair, or else the password.
     */
    private static void login(SSHClient client, String url, String fingerprint, KeyPair keyPair) throws IOException {
        URI uri = URI.create(url);
        String[] login = uri.getUserInfo().split(":", 2);
        client.addHostKeyVerifier(fingerprint);
        client.connect(uri.getHost(), uri.getPort());
        if (keyPair != null) {
            client.authPublickey(login[0], new KeyPairWrapper(keyPair));
        } else {
            client.authPassword(login[0], login.length > 1 ? login[1] : "");
        }
    }

    /**
     * Off the main thread: connects to the server of the ssh:// address (user:password@host:port),
     * with the host key of that fingerprint only, and lists the folder.
     */
    public void connectAndList(String url, String path, String fingerprint) {
        SSHClient client = newClient();
        try {
            login(client, url, fingerprint, selectedKeyPair);
            final List<String> names = new SftpSessionOperation(new SftpListCommand(path)).execute(client);
            String space = null;
            try {
                SftpRequestFactory.ExtendedReply reply =
                        new SftpSessionOperation(new SftpStatvfsCommand(path)).execute(client);
                space = activity.getString(R.string.sftp_disk_space,
                        reply.freeSpace * reply.blockSize, reply.totalSpace * reply.blockSize);
            } catch (IOException e) {
                // the server does not tell its disk figures
            }
            final String diskSpace = space;
            final String bookmarkUrl = url + "/";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onConnected(bookmarkUrl, names, diskSpace);
                }
            });
        } catch (final IOException | RuntimeException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.sftp_connection_failed,
                            String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            try {
                client.disconnect();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The entries of a folder of a kept SFTP place (ssh://user:password@host:port/folder/, the folder
     * below the home) as list rows, sorted, folders first marked by their "/"; null when the server
     * can't be reached with the host key accepted for it, or the folder can't be read.
     */
    public static ArrayList<ListItem> listFolder(Context context, String path, FileListSorter sorter) {
        String url = SmbConnectHandler.folderUrl(path);
        SSHClient client = newClient();
        try {
            URI uri = URI.create(url);
            String fingerprint = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(HOST_KEY_SETTING + uri.getHost() + ":" + uri.getPort(), null);
            if (fingerprint == null) {
                return null;
            }
            login(client, url, fingerprint, null);
            String folder = uri.getPath().substring(1);
            ArrayList<ListItem> items = new ArrayList<>();
            for (String name : new SftpSessionOperation(new SftpListCommand(folder.isEmpty() ? HOME : folder))
                    .<List<String>>execute(client)) {
                boolean directory = name.endsWith("/");
                String plain = directory ? name.substring(0, name.length() - 1) : name;
                items.add(new ListItem(context, new HybridFileParcelable(OpenMode.SFTP,
                        url + SmbConnectHandler.escape(plain) + (directory ? "/" : ""), plain, 0, 0, directory)));
            }
            Collections.sort(items, sorter);
            return items;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            try {
                client.disconnect();
            } catch (IOException ignored) {
            }
        }
    }

    private void onConnected(String url, List<String> names, String diskSpace) {
        if (pendingSave) {
            DataUtils.getInstance().addBook(new String[]{pendingName, url}, true);
            activity.getDrawer().refreshDrawer();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        MaterialDialog.Builder listing = new MaterialDialog.Builder(activity)
                .title(pendingName)
                .items(names)
                .positiveText(android.R.string.ok);
        if (diskSpace != null) {
            listing.content(diskSpace);
        }
        listing.show();
    }
}
