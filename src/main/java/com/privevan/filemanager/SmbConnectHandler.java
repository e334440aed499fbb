package com.privevan.filemanager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.ui.dialogs.SmbConnectListener;
import com.privevan.filemanager.ui.dialogs.SmbAnonymousListener;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.SmbStreamer;
import com.privevan.filemanager.utils.files.FileListSorter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The dialog that connects to an SMB server: it takes a name, the server address, the domain and
 * the login (or an anonymous one) and keeps the server as an smb:// bookmark in the drawer.
 */
public class SmbConnectHandler {
    private final MainActivity activity;
    private MaterialDialog dialog;
    private AppCompatEditText nameInput;
    private AppCompatEditText hostInput;
    private AppCompatEditText domainInput;
    private AppCompatEditText usernameInput;
    private AppCompatEditText passwordInput;

    public SmbConnectHandler(MainActivity activity) {
        this.activity = activity;
    }

    /** Shows the dialog, with the name and address filled in when given (else null). */
    public MaterialDialog show(String name, String host) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameInput = field(layout, R.string.smb_name, InputType.TYPE_CLASS_TEXT);
        hostInput = field(layout, R.string.smb_host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        domainInput = field(layout, R.string.smb_domain, InputType.TYPE_CLASS_TEXT);
        usernameInput = field(layout, R.string.smb_username, InputType.TYPE_CLASS_TEXT);
        passwordInput = field(layout, R.string.smb_password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AppCompatCheckBox anonymous = new AppCompatCheckBox(activity);
        anonymous.setText(R.string.smb_anonymous);
        anonymous.setOnClickListener(new SmbAnonymousListener(anonymous, usernameInput, passwordInput));
        layout.addView(anonymous);
        if (name != null) {
            nameInput.setText(name);
        }
        if (host != null) {
            hostInput.setText(host);
        }
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.smb_connect)
                .customView(layout, true)
                .positiveText(R.string.smb_connect_button)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onNegative(DialogButtonCallback.instance)
                .build();
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new SmbConnectListener(this));
        dialog.show();
        return dialog;
    }

    private AppCompatEditText field(LinearLayout layout, int hint, int inputType) {
        AppCompatEditText editText = new AppCompatEditText(activity);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        layout.addView(editText);
        return editText;
    }

    /** The anonymous box: an anonymous login has no user name or password. */
    public static void onCheckBoxClick(AppCompatCheckBox anonymous, AppCompatEditText username,
                                       AppCompatEditText password, View view) {
        boolean checked = anonymous.isChecked();
        if (checked) {
            username.setText("");
            password.setText("");
        }
        username.setEnabled(!checked);
        password.setEnabled(!checked);
    }

    /** Connect: keeps the server as a bookmark and shows it in the drawer. */
    public void handleClick(View view) {
        String name = nameInput.getText().toString().trim();
        String host = hostInput.getText().toString().trim();
        if (name.isEmpty() || host.isEmpty()) {
            Toast.makeText(activity, R.string.smb_field_required, Toast.LENGTH_SHORT).show();
            return;
        }
        String url = buildUrl(host, domainInput.getText().toString().trim(),
                usernameInput.getText().toString().trim(), passwordInput.getText().toString());
        DataUtils.getInstance().addBook(new String[]{name, url}, true);
        activity.getDrawer().refreshDrawer();
        dialog.dismiss();
    }

    /**
     * The entries of a folder of a share (smb://host/share/folder/) as list rows, sorted; null
     * when it cannot be read. A path whose "//" was made "/" (as java.io.File does) is taken too.
     */
    public static ArrayList<ListItem> listFolder(Context context, String path, FileListSorter sorter) {
        ArrayList<ListItem> items = new ArrayList<>();
        try {
            for (FileEntry entry : new FileEntry(folderUrl(path)).listFiles()) {
                boolean directory = entry.isDirectory();
                String name = entry.getName();
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                items.add(new ListItem(context, new HybridFileParcelable(OpenMode.SMB, entry.getPath(), name,
                        directory ? 0 : entry.length(), entry.lastModified(), directory)));
            }
        } catch (IOException e) {
            return null;
        }
        Collections.sort(items, sorter);
        return items;
    }

    /**
     * The smb:// (or ssh://) address of a folder of a share (or SFTP place), ending with "/", also for
     * a path whose "//" was made "/".
     */
    public static String folderUrl(String path) {
        String url = path.replaceFirst("^(smb|ssh):/(?!/)", "$1://");
        return url.endsWith("/") ? url : url + "/";
    }

    /** Opens a file of a share in its player, which reads it from the local streamer. */
    public static void stream(HybridFileParcelable file, Activity activity) {
        try {
            new SmbStreamLauncher(SmbStreamer.Streamer.getInstance(), file, activity).start();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.smb_launch_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** smb://[domain;][user[:password]@]host/ with the login parts escaped. */
    public static String buildUrl(String host, String domain, String username, String password) {
        StringBuilder url = new StringBuilder("smb://");
        if (!username.isEmpty()) {
            if (!domain.isEmpty()) {
                url.append(escape(domain)).append(';');
            }
            url.append(escape(username));
            if (!password.isEmpty()) {
                url.append(':').append(escape(password));
            }
            url.append('@');
        }
        return url.append(host).append('/').toString();
    }

    static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || "-_.~".indexOf(c) >= 0)) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }
}
