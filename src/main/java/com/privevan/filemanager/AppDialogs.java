/*
 * Builds the app's Material dialogs and holds the static handlers that their listener classes call
 * when buttons and views are used. Work that touches files runs off the main thread and comes back
 * through a main-looper Handler to showResult, which shows a toast and reloads the list. The name
 * and password dialogs turn autoDismiss off and attach an InputValidator to the positive button,
 * so a refused entry leaves the dialog open. Several handlers take their inputs from the dialog's
 * tag (an AsyncTask or an Object[] of fixed layout), so each builder and its handler have to agree
 * on that layout. Folder sorts are stored per path in SortDatabaseHelper as types 0 to 7, which is
 * the chosen index plus SORT_MODES when descending.
 */
package com.privevan.filemanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.database.models.Sort;
import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.ui.dialogs.DialogCloseListener;
import com.privevan.filemanager.ui.dialogs.PermissionsApplyListener;
import com.privevan.filemanager.ui.dialogs.PermissionsToggleListener;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;
import com.privevan.filemanager.utils.files.FileUtils;

import eu.chainfire.libsuperuser.Shell;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The app's dialogs and what their buttons do.
 */
public final class AppDialogs {
    /** Sort types 0 to 3 sort ascending by name, date, size, type; 4 to 7 the same descending. */
    public static final int SORT_MODES = 4;

    /**
     * No instances; every member is static.
     */
    private AppDialogs() {
    }

    /**
     * DARK and BLACK map to the dialog library's dark theme; any other value, null included, gives
     * the light theme, since DARK.equals(null) is false.
     */
    private static Theme theme(AppTheme appTheme) {
        return AppTheme.DARK.equals(appTheme) || AppTheme.BLACK.equals(appTheme) ? Theme.DARK : Theme.LIGHT;
    }

    // ---- delete ----

    /**
     * Asks whether the chosen items are to be deleted, showing their names and sizes
     * ({@link FolderSizeTask}); confirming deletes them and reloads the list.
     */
    public static MaterialDialog showDeleteDialog(Context context, ArrayList<ListItem> elements,
                                                  MainActivity mainActivity, ArrayList<ListItem> selected,
                                                  AppTheme appTheme) {
        // The five views are handed to FolderSizeTask to fill; the order in which they are added
        // sets the order in which their texts show.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView folderCountView = new TextView(context);
        folderCountView.setText(R.string.delete_folders);
        TextView folderTextView = new TextView(context);
        TextView fileCountView = new TextView(context);
        fileCountView.setText(R.string.delete_files);
        TextView fileTextView = new TextView(context);
        TextView totalSizeView = new TextView(context);
        layout.addView(folderCountView);
        layout.addView(folderTextView);
        layout.addView(fileCountView);
        layout.addView(fileTextView);
        layout.addView(totalSizeView);
        // The task becomes the dialog's tag, so a handler that reads the tag, such as
        // cancelDialog, can reach and stop it.
        FolderSizeTask sizeTask = new FolderSizeTask(fileTextView, context, folderTextView, totalSizeView,
                selected, new ArrayList<>(), folderCountView, fileCountView);
        // A new list of the selection's files, built before the dialog shows; adding to or
        // removing from selected afterward does not change what gets deleted.
        ArrayList<HybridFile> files = new ArrayList<>();
        for (ListItem item : selected) {
            files.add(item.getBaseFile());
        }
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.delete_confirm)
                .customView(layout, true)
                .theme(theme(appTheme))
                .positiveText(R.string.delete_button)
                .negativeText(android.R.string.cancel)
                .tag(sizeTask)
                .onPositive((d, which) -> {
                    // The size count is stopped first so that it is not still measuring the files
                    // the delete is about to remove.
                    sizeTask.cancel(true);
                    deleteFiles(mainActivity, files);
                })
                .onNegative(DialogButtonCallback.instance)
                .show();
        // The count starts only after the dialog is shown, and the dialog is returned while the
        // count is still running.
        sizeTask.execute();
        return dialog;
    }

    /** Deletes the files (local or on a share) in the background, then reloads the list. */
    public static Thread deleteFiles(MainActivity mainActivity, List<HybridFile> files) {
        // The Handler is bound to the main looper, so the toast and list reload posted from the
        // delete thread run on the main thread, which both need.
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            // all &= deleteTree(...) always calls deleteTree, so every file is tried even after a
            // failure, and one failure marks the whole run as failed. Example: with three files
            // where only the second fails, true & false & true gives false and delete_failed is
            // shown, yet the first and third are gone.
            boolean all = true;
            for (HybridFile file : files) {
                all &= FileOperationExecutor.deleteTree(file);
            }
            // Copied into a final local so the posted lambda can capture it.
            boolean done = all;
            handler.post(() -> showResult(mainActivity, done ? R.string.deleted : R.string.delete_failed));
        });
        thread.start();
        return thread;
    }

    /** Tells how the work in the background went, and reloads the list. */
    public static void showResult(MainActivity mainActivity, int message) {
        // The reload is skipped when the activity has no list fragment.
        Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
        FileListFragment list = mainActivity.getListFragment();
        if (list != null) {
            list.refresh();
        }
    }

    /** A "cancel" button: stops the task the dialog runs, if any, and closes it. */
    public static void cancelDialog(MaterialDialog dialog, DialogAction which) {
        // Only an AsyncTask tag is cancelled, with interruption allowed; other tags, such as the
        // Object[] arrays of other dialogs, are left alone, and the dialog is dismissed either
        // way.
        if (dialog.getTag() instanceof AsyncTask) {
            ((AsyncTask) dialog.getTag()).cancel(true);
        }
        dialog.dismiss();
    }

    // ---- names ----

    /** Asks a name, and makes a new folder of that name in the folder (local or on a share). */
    public static MaterialDialog showNameDialog(MainActivity mainActivity, String folder,
                                                ArrayList<HybridFileParcelable> files) {
        // The folder stored as the tag is what validateText(field, text) uses to check the typed
        // name against existing files in that folder.
        TextInputEditText input = new TextInputEditText(mainActivity);
        input.setSingleLine(true);
        input.setTag(new File(folder));
        // autoDismiss is off so that a refused name keeps the dialog open; onNameDialogClick
        // dismisses the dialog itself.
        MaterialDialog dialog = new MaterialDialog.Builder(mainActivity)
                .title(R.string.new_folder)
                .customView(input, false)
                .positiveText(R.string.create_button)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onAny(new FileNameDialogCallback(folder, input, mainActivity, files))
                .build();
        // Created after build() because the positive button exists only once the dialog is built;
        // the validator links the field to that button.
        new InputValidator(input, dialog.getActionButton(DialogAction.POSITIVE), new TextInputValidator(input));
        dialog.show();
        // Posted so the focus and keyboard request run after the dialog's views are attached.
        input.post(new DialogTextRunnable(mainActivity, input));
        return dialog;
    }

    /** The name dialog's buttons: a refused name leaves the dialog open with the reason shown. */
    public static void onNameDialogClick(String folder, EditText input, MainActivity mainActivity, ArrayList files,
                                         MaterialDialog dialog, DialogAction which) {
        // Any button other than the positive one just closes the dialog.
        if (which != DialogAction.POSITIVE) {
            dialog.dismiss();
            return;
        }
        // The trimmed name is checked as a full path; for example, folder "/sdcard" and name "
        // Music " give "/sdcard/Music".
        String name = input.getText().toString().trim();
        InputValidator.ValidationResult result = FileNameValidator.validator.isTextValid(
                new File(folder, name).getPath());
        // An empty name shows field_empty first; otherwise the validator's own message id is
        // shown, and the dialog stays open.
        if (name.isEmpty() || !result.isValid()) {
            input.setError(mainActivity.getString(name.isEmpty() ? R.string.field_empty : result.getErrorMessage()));
            return;
        }
        dialog.dismiss();
        Handler handler = new Handler(Looper.getMainLooper());
        // mkdirs runs on the thread pool, and an IOException counts as a failure; the outcome
        // returns through the main-thread handler.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean made;
            try {
                made = HybridFile.fromPath(folder).child(name, true).mkdirs();
            } catch (IOException e) {
                made = false;
            }
            boolean done = made;
            handler.post(() -> showResult(mainActivity, done ? R.string.folder_created : R.string.operation_failed));
        });
    }

    /** Judges the path of a file to be made: its name may not be empty, and nothing may be there yet. */
    public static InputValidator.ValidationResult validateText(String path) {
        // An empty path, a path ending in '/', or a last segment made only of blanks is refused as
        // empty; for example "/sdcard/ " has the name " ", which trims to "". A path that already
        // exists on the local file system is refused as file_exists.
        File file = new File(path);
        if (path.isEmpty() || path.endsWith("/") || file.getName().trim().isEmpty()) {
            return InputValidator.ValidationResult.refused(R.string.field_empty);
        }
        if (file.exists()) {
            return InputValidator.ValidationResult.refused(R.string.file_exists);
        }
        return InputValidator.ValidationResult.accepted();
    }

    /**
     * Judges the text of a field: it may not be empty; when the field's tag is a folder, no file of
     * that name may be in it, and the name may not hold a '/'.
     */
    public static InputValidator.ValidationResult validateText(TextInputEditText field, String text) {
        // Blank text is refused first. A '/' is refused only when the tag is a folder; with any
        // other tag, non-blank text is accepted as is. Example: with tag /sdcard, "a/b" gives
        // invalid_name, while "Music" gives file_exists if /sdcard/Music is already there.
        if (text.trim().isEmpty()) {
            return InputValidator.ValidationResult.refused(R.string.field_empty);
        }
        if (field.getTag() instanceof File) {
            if (text.contains("/")) {
                return InputValidator.ValidationResult.refused(R.string.invalid_name);
            }
            return validateText(new File((File) field.getTag(), text).getPath());
        }
        return InputValidator.ValidationResult.accepted();
    }

    /** Puts the cursor in the dialog's field and brings up the keyboard. */
    public static void handleTextInput(MainActivity mainActivity, TextInputEditText input) {
        // The cursor is placed at the end of any text, so typing appends to it.
        input.requestFocus();
        input.setSelection(input.getText().length());
        InputMethodManager manager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No input method service means no keyboard; the field still has focus.
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- archives and packages ----

    /** Offers to extract a zip archive into the current folder, or to open it with an app. */
    public static MaterialDialog showArchiveDialog(File file, MainActivity mainActivity) {
        // The positive button extracts and the negative one opens with another app; both go to
        // handleDialogAction through FileActionClickListener.
        return new MaterialDialog.Builder(mainActivity)
                .title(file.getName())
                .content(R.string.archive_question)
                .positiveText(R.string.extract_archive)
                .negativeText(R.string.open_with_title)
                .onAny(new FileActionClickListener(mainActivity, file))
                .show();
    }

    /** The archive dialog's buttons. */
    public static void handleDialogAction(MainActivity mainActivity, File file, MaterialDialog dialog, DialogAction which) {
        // Any other button, such as neutral, does nothing here.
        if (which == DialogAction.POSITIVE) {
            mainActivity.mainActivityHelper.extractFile(file);
        } else if (which == DialogAction.NEGATIVE) {
            FileUtils.openWith(file, mainActivity, false);
        }
    }

    /** Offers to install an app package, or to extract it as the archive it is. */
    public static MaterialDialog showPackageDialog(File file, MainActivity mainActivity) {
        return new MaterialDialog.Builder(mainActivity)
                .title(file.getName())
                .content(R.string.package_question)
                .positiveText(R.string.install_package)
                .neutralText(R.string.extract_archive)
                .negativeText(android.R.string.cancel)
                .onAny(new FileActionDialogCallback(mainActivity, file))
                .show();
    }

    /** The package dialog's buttons. */
    public static void handleFileClick(MainActivity mainActivity, File file, MaterialDialog dialog, DialogAction which) {
        // Positive hands the file to openWith with the MIME type taken from its path; neutral
        // extracts it as an archive; negative does nothing here.
        if (which == DialogAction.POSITIVE) {
            FileUtils.openWith(file, mainActivity,
                    MimeTypeResolver.getMimeType(file.getPath(), false), false);
        } else if (which == DialogAction.NEUTRAL) {
            mainActivity.mainActivityHelper.extractFile(file);
        }
    }

    /** The "open as" list: the chosen kind of viewer opens the file of the dialog's tag. */
    public static boolean onListSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // The tag has to be {File, Boolean}, and the list's items have to be in the same order as
        // FileUtils.OPEN_AS_TYPES, because which indexes that array directly.
        Object[] tag = (Object[]) dialog.getTag();
        // The list closes before the chosen viewer opens.
        dialog.dismiss();
        FileUtils.openWith((File) tag[0], dialog.getContext(), FileUtils.OPEN_AS_TYPES[which], (Boolean) tag[1]);
        return true;
    }

    // ---- properties and permissions ----

    /** Shows the properties sheet of the file; for a root explorer also the permissions dialog. */
    public static void showPropertiesDialog(HybridFileParcelable file, String permissions,
                                            MainActivityContext activityContext, boolean isRoot,
                                            AppTheme appTheme) {
        // The file, permission text and root flag travel as fragment arguments under
        // PropertiesDialog's keys.
        PropertiesDialog dialog = new PropertiesDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(PropertiesDialog.FILE_KEY, file);
        arguments.putString(PropertiesDialog.PERMISSION_KEY, permissions);
        arguments.putBoolean(PropertiesDialog.ROOT_KEY, isRoot);
        dialog.setArguments(arguments);
        dialog.show(activityContext.getSupportFragmentManager(), PropertiesDialog.PROPERTIES_KEY);
        // The permissions dialog opens on top only for a root explorer hosted by MainActivity; any
        // other MainActivityContext gets the properties sheet alone.
        if (isRoot && activityContext instanceof MainActivity) {
            MainActivity activity = (MainActivity) activityContext;
            showPermissionsDialog(file, permissions, activity, activity.getListFragment());
        }
    }

    /**
     * The permissions of a file: the "permissions" line opens the table of its nine rights,
     * "apply" sets them with chmod.
     */
    public static MaterialDialog showPermissionsDialog(HybridFileParcelable file, String permissions,
                                                       Context context, FileListFragment list) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView pathView = new TextView(context);
        pathView.setText(file.getPath());
        pathView.setOnLongClickListener(new FileLongClickListener(context, file.getPath()));
        TextView toggle = new TextView(context);
        toggle.setId(R.id.permissions_toggle);
        toggle.setText(R.string.permissions_title);
        // A null permission text is passed on as the empty string.
        toggle.setOnLongClickListener(new ContextLongClickListener(context, permissions == null ? "" : permissions));
        LinearLayout panel = new LinearLayout(context);
        panel.setId(R.id.permissions_panel);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);
        // With three columns, the nine boxes form rows for owner, group and other, with columns r,
        // w and x; box i gets the id PERMISSION_BOX_IDS[i] and the letter PERMISSION_LETTERS[i %
        // 3], so i = 4 is group write, "w".
        GridLayout table = new GridLayout(context);
        table.setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            CheckBox box = new CheckBox(context);
            box.setId(PERMISSION_BOX_IDS[i]);
            box.setText(PERMISSION_LETTERS[i % 3]);
            table.addView(box);
        }
        TextView apply = new TextView(context);
        apply.setId(R.id.permissions_apply);
        apply.setText(R.string.permissions_apply);
        panel.addView(table);
        panel.addView(apply);
        TextView close = new TextView(context);
        close.setText(R.string.permissions_close);
        layout.addView(pathView);
        layout.addView(toggle);
        layout.addView(panel);
        layout.addView(close);
        // The dialog is built before the listeners are set because the close listener needs the
        // dialog itself.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.permissions_title)
                .customView(layout, true)
                .build();
        toggle.setOnClickListener(new PermissionsToggleListener(panel, apply, file, permissions, context, list));
        close.setOnClickListener(new DialogCloseListener(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Order owner, group, other, each read, write, exec: index i matches character i of a
     * "rwxrwxrwx" text, which onPermissionsToggle relies on.
     */
    public static final int[] PERMISSION_BOX_IDS = {
            R.id.perm_owner_read, R.id.perm_owner_write, R.id.perm_owner_exec,
            R.id.perm_group_read, R.id.perm_group_write, R.id.perm_group_exec,
            R.id.perm_other_read, R.id.perm_other_write, R.id.perm_other_exec};
    private static final String[] PERMISSION_LETTERS = {"r", "w", "x"};

    /**
     * The "permissions" line: shows or hides the table; when shown, its boxes take the file's
     * rights (from the "rwxr-x---" text given, else from the file) and "apply" is armed.
     */
    public static void onPermissionsToggle(View panel, View apply, HybridFileParcelable file, String permissions,
                                         Context context, FileListFragment list, View clicked) {
        // Hiding leaves the boxes as they are; they are only filled again when the table is next
        // shown.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }
        // A box is checked for any character other than '-', so s, S, t and T count as set.
        // Example: "rwxr-x---" checks boxes 0, 1, 2, 3 and 5.
        String rights = permissionText(file, permissions);
        CheckBox[] boxes = new CheckBox[9];
        for (int i = 0; i < 9; i++) {
            boxes[i] = panel.findViewById(PERMISSION_BOX_IDS[i]);
            boxes[i].setChecked(rights.charAt(i) != '-');
        }
        // The apply listener is replaced each time the table opens, so it always sees this
        // opening's boxes; it acts on the path as a local FILE.
        apply.setOnClickListener(new PermissionsApplyListener(boxes[0], boxes[1], boxes[2], boxes[3],
                boxes[4], boxes[5], boxes[6], boxes[7], boxes[8],
                new HybridFile(OpenMode.FILE, file.getPath()), context, list));
        panel.setVisibility(View.VISIBLE);
    }

    /** The nine rights as "rwxr-x---"; a leading file type letter of the given text is dropped. */
    static String permissionText(HybridFileParcelable file, String permissions) {
        // Only the last nine characters count, which drops a leading type letter: "-rwxr-xr-x"
        // gives "rwxr-xr-x". Text that is shorter or does not match the pattern falls back to
        // reading the file.
        if (permissions != null && permissions.length() >= 9) {
            String rights = permissions.substring(permissions.length() - 9);
            if (rights.matches("[-rwxsStT]{9}")) {
                return rights;
            }
        }
        // PosixFilePermissions.toString gives the same "rwxr-x---" form. When the attributes
        // cannot be read or the file system has no POSIX view, all dashes are returned, so every
        // box starts unchecked.
        try {
            return java.nio.file.attribute.PosixFilePermissions.toString(
                    java.nio.file.Files.getPosixFilePermissions(new File(file.getPath()).toPath()));
        } catch (IOException | UnsupportedOperationException e) {
            return "---------";
        }
    }

    /** "Apply": sets the nine rights of the boxes on the file with chmod. */
    public static void onSetPermissionsClick(CheckBox ownerRead, CheckBox ownerWrite, CheckBox ownerExec,
                                             CheckBox groupRead, CheckBox groupWrite, CheckBox groupExec,
                                             CheckBox otherRead, CheckBox otherWrite, CheckBox otherExec,
                                             HybridFile file, Context context, FileListFragment list, View view) {
        // Each group becomes one octal digit; for example owner read+write, group read and other
        // read give 6, 4 and 4, so the command is "chmod 644 '/path'".
        int owner = digit(ownerRead, ownerWrite, ownerExec);
        int group = digit(groupRead, groupWrite, groupExec);
        int other = digit(otherRead, otherWrite, otherExec);
        // The path is wrapped in single quotes, and each ' inside it becomes '\'' (close the
        // quote, add an escaped quote, reopen), so a name such as it's is passed as 'it'\''s' and
        // stays one argument.
        String command = "chmod " + owner + group + other + " '" + file.getPath().replace("'", "'\\''") + "'";
        // The command goes to the shell with code 0, and ShellResultListener receives the outcome.
        Shell.run(command, 0, new ShellResultListener(context, list));
    }

    /**
     * read counts 4, write 2 and exec 1, giving 0 to 7; all three checked give 7.
     */
    private static int digit(CheckBox read, CheckBox write, CheckBox exec) {
        return (read.isChecked() ? 4 : 0) + (write.isChecked() ? 2 : 0) + (exec.isChecked() ? 1 : 0);
    }

    /** chmod's result: the list is reloaded when it worked, else the shell's output is shown. */
    public static void handleCommandResult(Context context, FileListFragment list, int commandCode, int exitCode,
                                           List output) {
        // A nonzero exit shows the failure text followed by each output line on its own line, and
        // the list is not reloaded.
        if (exitCode != 0) {
            StringBuilder text = new StringBuilder(context.getString(R.string.permissions_failed));
            for (Object line : output) {
                text.append('\n').append(line);
            }
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context, R.string.permissions_set, Toast.LENGTH_SHORT).show();
        // The list is reloaded only while the fragment is still attached to an activity, since the
        // result may arrive after the user has left.
        if (list != null && list.getActivity() != null) {
            list.refresh();
        }
    }

    /** Closes the dialog of the clicked view. */
    public static void onDialogClick(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    /** Copies the text to the clipboard. */
    public static boolean handleLongClick(Context context, String text, View view) {
        // The clip is labelled with app_clip_label; the clipboard service is used without a null
        // check.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_clip_label), text));
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }

    // ---- encryption ----

    /** Warns that the file gets encrypted; going on passes the intent to the callback. */
    public static MaterialDialog showEncryptWarningDialog(Intent intent, FileListFragment list, AppTheme appTheme,
                                                          EncryptDecryptUtils.EncryptButtonCallbackInterface callback) {
        // The tag layout {callback, intent, list} is what onButtonClick reads; it uses index 0 and
        // 1.
        return new MaterialDialog.Builder(list.getActivity())
                .title(R.string.crypt_warning_title)
                .content(R.string.crypt_warning)
                .theme(theme(appTheme))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .tag(new Object[]{callback, intent, list})
                .onAny(EncryptWarningCallback.INSTANCE)
                .show();
    }

    /** The warning dialog's buttons: going on calls the callback of the dialog's tag. */
    public static void onButtonClick(MaterialDialog dialog, DialogAction which) {
        // Cancel and any other button do nothing beyond the dialog closing.
        if (which != DialogAction.POSITIVE) {
            return;
        }
        Object[] tag = (Object[]) dialog.getTag();
        EncryptDecryptUtils.EncryptButtonCallbackInterface callback =
                (EncryptDecryptUtils.EncryptButtonCallbackInterface) tag[0];
        // A security or I/O failure raised while the callback runs becomes a long toast instead of
        // propagating.
        try {
            callback.onButtonPressed((Intent) tag[1]);
        } catch (GeneralSecurityException | IOException e) {
            Toast.makeText(dialog.getContext(), R.string.crypt_encryption_fail, Toast.LENGTH_LONG).show();
        }
    }

    /** Asks the password, twice, to encrypt with. */
    public static MaterialDialog showEncryptAuthenticateDialog(Context context, Intent intent, MainActivity mainActivity,
                                                               AppTheme appTheme,
                                                               EncryptDecryptUtils.EncryptButtonCallbackInterface callback) {
        // Encryption asks for the password twice; decryption, below, asks once.
        return showPasswordDialog(context, intent, mainActivity, mainActivity.getListFragment(), appTheme,
                callback, R.string.crypt_encrypt, true);
    }

    /** Asks the password to decrypt with. */
    public static MaterialDialog showDecryptAuthenticateDialog(Context context, Intent intent, FileListFragment list,
                                                               AppTheme appTheme,
                                                               EncryptDecryptUtils.EncryptButtonCallbackInterface callback) {
        // The activity comes from the list fragment here, while encryption takes the list from the
        // activity.
        return showPasswordDialog(context, intent, list.getMainActivity(), list, appTheme, callback,
                R.string.crypt_decrypt, false);
    }

    /**
     * Builds the shared password dialog; when confirm is true a second field is added. autoDismiss
     * is off, so EncryptDialogCallback and the negative callback have to close the dialog
     * themselves.
     */
    private static MaterialDialog showPasswordDialog(Context context, Intent intent, MainActivity mainActivity,
                                                     FileListFragment list, AppTheme appTheme,
                                                     EncryptDecryptUtils.EncryptButtonCallbackInterface callback,
                                                     int title, boolean confirm) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextInputEditText password = passwordField(context, R.id.crypt_password, R.string.crypt_password_hint);
        layout.addView(password);
        TextInputEditText repeated = null;
        if (confirm) {
            repeated = passwordField(context, R.id.crypt_password_confirm, R.string.password_repeat);
            layout.addView(repeated);
        }
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(layout, true)
                .theme(theme(appTheme))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onPositive(new EncryptDialogCallback(callback, intent, list))
                .onNegative(DialogButtonCallback.instance)
                .build();
        // Only the first password field gates the positive button.
        new InputValidator(password, dialog.getActionButton(DialogAction.POSITIVE), new TextInputValidator(password));
        dialog.show();
        password.post(new DialogTextRunnable(mainActivity, password));
        return dialog;
    }

    /**
     * The password variation masks what is typed, and the id lets handlers find the field in the
     * custom view.
     */
    private static TextInputEditText passwordField(Context context, int id, int hint) {
        TextInputEditText field = new TextInputEditText(context);
        field.setId(id);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    /** Asks the preset password; typed right, the crypt service is started with it. */
    public static MaterialDialog showPresetPasswordDialog(Context context, MainActivity mainActivity,
                                                          String presetPassword, Intent intent) {
        // The tag is {presetPassword, intent} for InputDialogCallback.INPUT_CALLBACK to read;
        // because allowEmptyInput is false, the library keeps OK disabled while the field is
        // empty.
        return new MaterialDialog.Builder(context)
                .title(R.string.crypt_encrypt)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(context.getString(R.string.crypt_password_hint), "", false, InputDialogCallback.INPUT_CALLBACK)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .tag(new Object[]{presetPassword, intent})
                .show();
    }

    // ---- sorting ----

    /**
     * The sort of the list's folder: "this folder" keeps the chosen sort for the folder,
     * "default" drops it again.
     */
    public static MaterialDialog showSortDialog(FileListFragment list, SharedPreferences preferences, Set<String> sortedPaths) {
        // The stored type splits into the list position and the descending box; for example type 6
        // selects item 6 % 4 = 2 with the box checked, because 6 >= 4.
        Context context = list.getActivity();
        int current = SortDatabaseHelper.getSortTypeForPath(context, list.getCurrentPath());
        return new MaterialDialog.Builder(context)
                .title(R.string.sort_by)
                .items(R.array.sort_modes)
                .itemsCallbackSingleChoice(current % SORT_MODES, SortChoiceListener.INSTANCE)
                .checkBoxPromptRes(R.string.descending, current >= SORT_MODES, null)
                .positiveText(R.string.this_folder)
                .neutralText(R.string.default_sort)
                .negativeText(android.R.string.cancel)
                .onPositive(new PreferenceSaveCallback(list, preferences, sortedPaths))
                .onNeutral(new PreferenceDialogClickListener(list, preferences, sortedPaths))
                .show();
    }

    /** A sort in the list is chosen: it is taken, and can now be kept. */
    public static boolean handleSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Returning true accepts the tap; "this folder" is enabled only once an item is chosen,
        // that is when which >= 0.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(which >= 0);
        return true;
    }

    /** "This folder": keeps the chosen sort for the list's folder and reloads the list. */
    public static void saveFolderSort(FileListFragment list, SharedPreferences preferences, Set selectedPaths,
                              MaterialDialog dialog, DialogAction which) {
        // With no item chosen nothing is saved and the list is not reloaded.
        int index = dialog.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // Descending adds SORT_MODES; for example item 1 with the box checked is stored as type 5.
        int type = index + (dialog.isPromptCheckBoxChecked() ? SORT_MODES : 0);
        String path = list.getCurrentPath();
        SortDatabaseHelper database = new SortDatabaseHelper(list.getActivity());
        // Updating an existing row instead of inserting keeps one sort per path.
        Sort old = database.getSortByPath(path);
        if (old == null) {
            database.insertSort(new Sort(path, type));
        } else {
            database.updateSort(old, new Sort(path, type));
        }
        // The caller's set is changed in place, so it keeps track of which folders have their own
        // sort.
        selectedPaths.add(path);
        list.refresh();
    }

    /** "Default": the list's folder drops its own sort and takes the default one again. */
    public static void resetFolderSort(FileListFragment list, SharedPreferences preferences, Set selectedPaths,
                                   MaterialDialog dialog, DialogAction which) {
        // Both the stored row and the path in the set are dropped, so the reload uses the default
        // sort.
        String path = list.getCurrentPath();
        new SortDatabaseHelper(list.getActivity()).deleteSortByPath(path);
        selectedPaths.remove(path);
        list.refresh();
    }

    /** The apps list's sort dialog: the chosen sort (descending when the box is checked) reloads the list. */
    public static void saveAppsSort(AppsListFragment fragment, MaterialDialog dialog, DialogAction which) {
        // Only the positive button with an item chosen changes the sort.
        int index = dialog.getSelectedIndex();
        if (which != DialogAction.POSITIVE || index < 0) {
            return;
        }
        // This encoding differs from the folder sort: descending adds 3 here, not SORT_MODES, so
        // item 2 descending is stored as "5".
        fragment.sortMode = index;
        fragment.sortDirection = dialog.isPromptCheckBoxChecked() ? -1 : 1;
        // stored as loadSortPreference reads it: 0 to 2 ascending, 3 and above descending
        fragment.prefs.edit().putString(EncodedStrings.indexOf("viu|ksJ|}}", 89 - 52),
                Integer.toString(fragment.sortDirection < 0 ? index + 3 : index)).apply();
        // Restarting loader 0, with the fragment as its callbacks, rebuilds the list with the new
        // sort.
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }

    // ---- preferences and bookmarks ----

    /** A text preference's input: stored under the key the dialog's tag holds. */
    public static void onPreferenceInput(SharedPreferences preferences, MaterialDialog dialog, CharSequence input) {
        // The dialog's tag has to be the preference key String; the input is stored under it as
        // text.
        preferences.edit().putString((String) dialog.getTag(), input.toString()).apply();
    }

    /** Asks the path of a folder to bookmark. */
    public static MaterialDialog showAddBookmarkDialog(MainActivity mainActivity) {
        // The id lets handleDataDialogClick find this field through the dialog's custom view.
        EditText input = new EditText(mainActivity);
        input.setId(R.id.bookmark_path);
        input.setSingleLine(true);
        input.setHint(R.string.bookmark_path_hint);
        return new MaterialDialog.Builder(mainActivity)
                .title(R.string.add_bookmark)
                .customView(input, false)
                .positiveText(R.string.create_button)
                .negativeText(android.R.string.cancel)
                .onPositive(new DataDialogCallback(DataUtils.getInstance()))
                .show();
    }

    /** The bookmark dialog's button: a folder that exists is bookmarked under its name and the drawer shows it. */
    public static void handleDataDialogClick(DataUtils dataUtils, MaterialDialog dialog, DialogAction which) {
        EditText input = dialog.getCustomView().findViewById(R.id.bookmark_path);
        // The typed path is trimmed before use, so spaces around it are ignored.
        File folder = new File(input.getText().toString().trim());
        Context context = dialog.getContext();
        // A path that is missing or that names a file rather than a folder gives a toast and no
        // bookmark.
        if (!folder.isDirectory()) {
            Toast.makeText(context, R.string.folder_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bookmark is stored as {name, path}; for example "/sdcard/Music" becomes {"Music",
        // "/sdcard/Music"}.
        dataUtils.addBook(new String[]{folder.getName(), folder.getPath()}, true);
        Toast.makeText(context, R.string.bookmarksadded, Toast.LENGTH_SHORT).show();
        // The drawer is refreshed only when the dialog was built from a MainActivity.
        if (dialog.getBuilder().getContext() instanceof MainActivity) {
            ((MainActivity) dialog.getBuilder().getContext()).getDrawer().refreshDrawer();
        }
    }
}
