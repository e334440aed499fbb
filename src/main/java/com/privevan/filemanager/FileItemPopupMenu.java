/*
 * Context menu for one file entry in the browser list: each menu id runs one action on that entry,
 * such as copying, deleting, sharing, opening, extracting, encrypting, decrypting or bookmarking.
 * Most actions hand the work to FileUtils, AppDialogs, EncryptDecryptUtils or the main activity.
 * The constructor stores the entry, fragment and activity, and it registers the menu as its own
 * click listener, so onMenuItemClick receives every selection. Each branch of that method passes
 * through guards on local step counters and Integer.parseInt("0"). With the values as they stand,
 * every guard picks the path that reads the real fields. Encryption builds a service intent first
 * and then chains preference-driven dialogs through callbacks.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.services.EncryptService;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.filesystem.PasteHelper;
import com.privevan.filemanager.utils.DataUtils;
import com.privevan.filemanager.utils.MainActivityHelper;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;
import com.privevan.filemanager.utils.files.FileUtils;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

public class FileItemPopupMenu extends PopupMenu implements
        PopupMenu.OnMenuItemClickListener {
    /**
     * Entry the menu was opened for. Every action works on this one item, through its base file,
     * path, title, mode or permissions.
     */
    private ListItem listItem;
    private Context context;
    private MainActivity mainActivity;
    /**
     * Supplies the app theme that is passed to each dialog and to file sharing.
     */
    private UtilitiesProvider utilitiesProvider;
    private FileListFragment fragment;
    /**
     * Only the open-with action reads these preferences. Encryption loads the default preferences
     * from the context instead.
     */
    private SharedPreferences preferences;
    /**
     * Read once from the activity when the menu is built. Only the local-file share action uses
     * it.
     */
    private int accentColor;
    public FileItemPopupMenu(Context context, MainActivity mainActivity,
                             UtilitiesProvider utilsProvider, FileListFragment fragment, ListItem listItem,
                             View anchor, SharedPreferences preferences) {
        super(context, anchor);
        this.context = context;
        this.mainActivity = mainActivity;
        utilitiesProvider = utilsProvider;
        this.fragment = fragment;
        this.preferences = preferences;
        this.listItem = listItem;
        accentColor = mainActivity.getAccentColor();
        // Routes this menu's own item clicks to onMenuItemClick below.
        setOnMenuItemClickListener(this);
    }

    /**
     * Returns true when the chosen id is handled and false for any id not listed. The counters
     * openStep 7, bookStep 3, cryptStep 2 and listStep 5 are all nonzero, and parseInt("0") is 0,
     * so each guard below takes the branch that uses the fields. counter starts at 0, and each
     * branch raises it before testing it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int openStep = 7;
        int bookStep = 3;
        int cryptStep = 2;
        int listStep = 5;
        int counter = 0;
        FragmentActivity fallbackActivity = null;
        MainActivity fallbackMainActivity = null;
        FileListFragment targetFragment = null;
        FileItemPopupMenu owner = null;
        String text = null;
        switch (item.getItemId()) {
            case R.id.return_select:
                // Passes the entry's base file to the fragment's returnSelectedFile and does
                // nothing else.
                fragment.returnSelectedFile(listItem.getBaseFile());

                return true;
            case R.id.cpy:
            case R.id.cut: {
                // Copy and cut share one path, and only the PasteHelper operation differs: cut
                // when the id is R.id.cut, copy otherwise. The helper always receives a
                // one-element array holding the entry's base file.
                boolean move = item.getItemId() == R.id.cut;
                HybridFileParcelable[] files = {listItem.getBaseFile()};
                PasteHelper pasteHelper = new PasteHelper(move ? PasteHelper.OPERATION_CUT : PasteHelper.OPERATION_COPY, files);
                if (Integer.parseInt("0") != 0) {
                    pasteHelper = null;
                } else {
                    targetFragment = fragment;
                }
                // This branch only stores the helper on the main activity. Nothing is copied or
                // moved here, so a paste has to happen in a later step.
                targetFragment.getMainActivity().setPasteHelper(pasteHelper);
                return true;
            }
            case R.id.delete: {
                // The selection list holds just this entry. The fragment's full element list is
                // passed to the dialog alongside it.
                ArrayList<ListItem> arrayList = new ArrayList<>();
                String marker = "0";
                if (Integer.parseInt("0") != 0) {
                    arrayList = null;
                    listStep = 13;
                } else {
                    arrayList.add(listItem);
                    marker = "0";
                }
                Context deleteContext;
                // listStep is 5, so the menu's context is used. counter stays 0 here, and the next
                // block adds 13 to it. That nonzero counter then selects the fragment's main
                // activity over the null fallback.
                if (listStep != 0) {
                    deleteContext = context;
                    marker = "0";
                } else {
                    counter = listStep + 6;
                    deleteContext = null;
                }
                ArrayList<ListItem> elements;
                if (Integer.parseInt(marker) != 0) {
                    counter += 4;
                    elements = null;
                } else {
                    elements = fragment.getElementsList();
                    counter += 13;
                }
                AppDialogs.showDeleteDialog(deleteContext,
                        elements, counter != 0 ? fragment.getMainActivity() : fallbackMainActivity, arrayList,
                        utilitiesProvider.getAppTheme());
                return true;
            }
            case R.id.rename:

                fragment.rename(listItem.getBaseFile());
                return true;
            case R.id.share:
                // Cloud-backed modes share by path and mode through shareCloudFile. Every other
                // mode wraps the path in a local File and shares it with the theme and the accent
                // color. Both paths return, so control never falls into open_with.
                switch (listItem.getMode()) {
                    case DROPBOX:
                    case BOX:
                    case GDRIVE:
                    case ONEDRIVE: {
                        ListItem selected = listItem;
                        ListItem current;
                        if (Integer.parseInt("0") != 0) {
                            current = null;
                        } else {
                            text = selected.path;
                            current = listItem;
                        }
                        FileUtils.shareCloudFile(text, current.getMode(), context);
                        return true;
                    }
                    default: {
                        ArrayList<File> arrayListFiles = new ArrayList<>();
                        String path = listItem.path;
                        arrayListFiles.add(new File(path));
                        FileUtils.shareFiles(arrayListFiles, fragment.getMainActivity(), utilitiesProvider.getAppTheme(), accentColor);
                        return true;
                    }
                }
            case R.id.open_with: {
                SharedPreferences prefs = preferences;
                // bookStep is 3, so the preference key comes from TextDecoder.concat(3, ""). Its
                // boolean value, false when unset, is passed to openWith as the third argument.
                String key = TextDecoder.concat(Integer.parseInt("0") != 0 ? 1 : bookStep, "");
                File file;
                boolean useNewStack;
                if (Integer.parseInt("0") != 0) {
                    file = null;
                    useNewStack = true;
                    openStep = 14;
                } else {
                    useNewStack = prefs.getBoolean(key, false);
                    String path = listItem.path;
                    file = new File(path);
                }
                // openStep is 7, so the fragment's activity is passed rather than the null
                // fallback.
                FileUtils.openWith(file, openStep != 0 ? fragment.getActivity() : fallbackActivity, useNewStack);
                return true;
            }
            case R.id.ex: {
                // Extraction goes through the main activity's helper, with the entry path wrapped
                // in a File.
                MainActivityHelper helper = fragment.getMainActivity().mainActivityHelper;
                String path = listItem.path;
                helper.extractFile(new File(path));
                return true;
            }
            // Trace of this branch. step becomes 15, so the permissions come from the entry, and
            // step resets to 0. next is then 0 + 13 = 13, so counter becomes 1 in root explorer
            // mode and 0 otherwise. The test counter != 0 becomes the dialog's root flag.
            case R.id.about: {
                ListItem selected = listItem;
                int step;
                String marker;
                ListItem current;
                HybridFileParcelable file;
                if (Integer.parseInt("0") != 0) {
                    step = 12;
                    marker = "0";
                    current = null;
                    file = null;
                } else {
                    file = selected.getBaseFile();
                    current = listItem;
                    marker = "0";
                    step = 15;
                }
                FileListFragment list;
                String permissions;
                if (step != 0) {
                    permissions = current.permissions;
                    list = fragment;
                    marker = "0";
                    step = 0;
                } else {
                    step += 4;
                    list = null;
                    permissions = null;
                }
                int next;
                FileItemPopupMenu menu;
                MainActivityContext activityContext;
                if (Integer.parseInt(marker) != 0) {
                    next = step + 7;
                    menu = null;
                    activityContext = null;
                } else {
                    // The cast throws ClassCastException if the fragment's activity is not a
                    // MainActivityContext.
                    activityContext = (MainActivityContext) list.getActivity();
                    next = step + 13;
                    menu = this;
                }
                if (next != 0) {
                    counter = menu.mainActivity.isRootExplorer() ? 1 : 0;
                    owner = this;
                }
                AppDialogs.showPropertiesDialog(
                        file, permissions, activityContext,
                        counter != 0, owner.utilitiesProvider.getAppTheme());
                return true;
            }
            case R.id.encrypt: {
                // The service intent carries two extras. The first is the entry's open mode as an
                // ordinal, under a key from StringDecoder.decode("", 54). The second is the base
                // file, under a key from TextDecoder.concat(-54, ""). This same intent is later
                // passed to every dialog.
                Intent encryptIntent = new Intent(context, EncryptService.class);
                String marker = "0";
                if (Integer.parseInt("0") != 0) {
                    encryptIntent = null;
                    listStep = 8;
                } else {
                    encryptIntent.putExtra(StringDecoder.decode("", 54), listItem.getMode().ordinal());
                    marker = "0";
                }
                int step;
                // listStep is 5, so the file extra is added and step is 0. next becomes 0 + 14 =
                // 14, so the preferences and the first callback below are built.
                if (listStep != 0) {
                    encryptIntent.putExtra(TextDecoder.concat(-54, ""), listItem.getBaseFile());
                    marker = "0";
                    step = 0;
                } else {
                    step = listStep + 8;
                }
                int next;
                Context prefsContext;
                if (Integer.parseInt(marker) != 0) {
                    next = step + 14;
                    prefsContext = null;
                } else {
                    prefsContext = context;
                    next = step + 14;
                    marker = "0";
                }

                SharedPreferences sharedPreferences;
                EncryptDecryptUtils.EncryptButtonCallbackInterface encryptButtonCallbackInterface;
                if (next != 0) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(prefsContext);
                    // The two-argument form of this callback starts encryption of the entry's path
                    // with the password it receives. passwordCallback hands this callback to the
                    // authenticate dialog as its last step. The one-argument form does nothing.
                    encryptButtonCallbackInterface =
                            new EncryptDecryptUtils.EncryptButtonCallbackInterface() {

                                @Override
                                public void onButtonPressed(Intent intent) {

                                }

                                @Override
                                public void onButtonPressed(Intent intent, String encryptedBasePassword)
                                        throws GeneralSecurityException, IOException {
                                    FileItemPopupMenu outer = FileItemPopupMenu.this;
                                    int zero = Integer.parseInt("0");
                                    String noPath = null;
                                    int state;
                                    FileItemPopupMenu menu;
                                    Context callbackContext;
                                    if (zero != 0) {
                                        state = 6;
                                        menu = null;
                                        callbackContext = null;
                                    } else {
                                        callbackContext = outer.context;
                                        menu = FileItemPopupMenu.this;
                                        state = 4;
                                    }
                                    // state is 4, so the entry's real path is passed rather than
                                    // null.
                                    EncryptDecryptUtils.startEncryption(callbackContext,
                                            state != 0 ? menu.listItem.getBaseFile().getPath() : noPath,
                                            encryptedBasePassword, intent);
                                }
                            };
                    marker = "0";
                } else {
                    sharedPreferences = null;
                    encryptButtonCallbackInterface = null;
                }
                EncryptDecryptUtils.EncryptButtonCallbackInterface passwordCallback;
                if (Integer.parseInt(marker) != 0) {
                    passwordCallback = null;
                } else {
                    SharedPreferences prefs = sharedPreferences;
                    Intent serviceIntent = encryptIntent;
                    EncryptDecryptUtils.EncryptButtonCallbackInterface encryptCallback = encryptButtonCallbackInterface;
                    // Picks the dialog that collects the password. The checks run in order: a
                    // stored preset string, then a boolean preference, then the authenticate
                    // dialog. The first check that matches shows its dialog and returns.
                    passwordCallback = new EncryptDecryptUtils.EncryptButtonCallbackInterface() {
                        @Override
                        public void onButtonPressed(Intent pressedIntent) throws GeneralSecurityException, IOException {
                            SharedPreferences settings = prefs;
                            int zero = Integer.parseInt("0");
                            int state = 7;
                            int factor = 0;
                            String noValue = null;
                            MainActivity main = null;
                            String key;
                            int base;
                            int offset;
                            int step;
                            if (zero != 0) {
                                key = null;
                                base = 0;
                                offset = 0;
                                step = 7;
                            } else {
                                key = "";
                                base = 51;
                                offset = 67;
                                step = 4;
                            }
                            String defaultValue;
                            if (step != 0) {
                                // The key is decoded with 51 + 67 = 118. An unset preference reads
                                // as the default "", which the equals check below treats the same
                                // as a stored empty value.
                                key = StringDecoder.decode(key, base + offset);
                                defaultValue = "";
                            } else {
                                defaultValue = null;
                            }
                            boolean empty = settings.getString(key, defaultValue).equals("");
                            int branch = 11;
                            if (!empty) {
                                FileItemPopupMenu outer = FileItemPopupMenu.this;
                                String flag = "0";
                                FileItemPopupMenu menu;
                                Context callbackContext;
                                if (Integer.parseInt("0") != 0) {
                                    menu = null;
                                    callbackContext = null;
                                } else {
                                    callbackContext = outer.context;
                                    menu = FileItemPopupMenu.this;
                                    flag = "0";
                                    branch = 6;
                                }
                                String encoded;
                                if (branch != 0) {
                                    main = menu.mainActivity;
                                    encoded = "";
                                    factor = 63;
                                    flag = "0";
                                } else {
                                    encoded = null;
                                }
                                // branch becomes 6 and factor becomes 63, so the text argument is
                                // decode(encoded, 63 * 7 = 441).
                                AppDialogs.showPresetPasswordDialog(callbackContext, main,
                                        Integer.parseInt(flag) == 0 ? StringDecoder.decode(encoded, factor * 7) : encoded,
                                        serviceIntent);
                                return;
                            }
                            // This check runs only when no preset string is stored. Its key comes
                            // from TextDecoder.concat(60, "").
                            if (prefs.getBoolean(TextDecoder.concat(Integer.parseInt("0") != 0 ? 1 : 60,
                                    ""), false)) {
                                FileItemPopupMenu outer = FileItemPopupMenu.this;
                                String flag = "0";
                                Context callbackContext;
                                FileItemPopupMenu menu;
                                if (Integer.parseInt("0") != 0) {
                                    callbackContext = null;
                                    menu = null;
                                    branch = 7;
                                } else {
                                    callbackContext = outer.context;
                                    menu = FileItemPopupMenu.this;
                                    flag = "0";
                                }
                                MainActivity activity;
                                int dividend;
                                if (branch != 0) {
                                    activity = menu.mainActivity;
                                    dividend = 318;
                                    factor = 50;
                                    flag = "0";
                                } else {
                                    dividend = 256;
                                    activity = null;
                                }
                                // branch is still 11 here, because the earlier block that set it
                                // to 6 returned. So dividend is 318 and factor is 50, and integer
                                // division gives 318 / 50 = 6 as the number passed to
                                // TextDecoder.concat.
                                AppDialogs.showPresetPasswordDialog(callbackContext, activity,
                                        Integer.parseInt(flag) == 0 ? TextDecoder.concat(dividend / factor, "") : noValue,
                                        serviceIntent);
                                return;
                            }
                            FileItemPopupMenu outer = FileItemPopupMenu.this;
                            String flag = "0";
                            Context callbackContext;
                            Intent intentToSend;
                            if (Integer.parseInt("0") != 0) {
                                state = 5;
                                callbackContext = null;
                                intentToSend = null;
                            } else {
                                callbackContext = outer.context;
                                intentToSend = serviceIntent;
                                flag = "0";
                            }
                            FileListFragment list;
                            if (state != 0) {
                                list = FileItemPopupMenu.this.fragment;
                                flag = "0";
                            } else {
                                list = null;
                            }
                            FileItemPopupMenu menu;
                            if (Integer.parseInt(flag) != 0) {
                                menu = null;
                            } else {
                                main = list.getMainActivity();
                                menu = FileItemPopupMenu.this;
                            }
                            // Last resort: state is 7, so the fragment's main activity and the
                            // theme go to the authenticate dialog. encryptCallback is passed as
                            // its callback, which starts the encryption.
                            AppDialogs.showEncryptAuthenticateDialog(callbackContext, intentToSend, main,
                                    menu.utilitiesProvider.getAppTheme(), encryptCallback);
                        }

                        @Override
                        public void onButtonPressed(Intent intent, String password) {
                        }
                    };
                }
                // When the preference keyed by TextDecoder.concat(201, "") is true, the routing
                // callback runs at once and the warning dialog is skipped. Otherwise the warning
                // dialog is shown, with passwordCallback to continue from there.
                if (sharedPreferences.getBoolean(TextDecoder.concat(201, ""), false)) {
                    try {
                        passwordCallback.onButtonPressed(encryptIntent);
                        return true;
                    } catch (GeneralSecurityException | IOException e) {
                        // cryptStep is 2, so the toast shows the crypt_encryption_fail string. The
                        // item still counts as handled.
                        e.printStackTrace();
                        FileItemPopupMenu menu;
                        Context toastContext;
                        if (Integer.parseInt("0") != 0) {
                            menu = null;
                            toastContext = null;
                            cryptStep = 13;
                        } else {
                            toastContext = context;
                            menu = this;
                        }
                        Toast.makeText(toastContext,
                                cryptStep != 0 ? menu.fragment.getString(R.string.crypt_encryption_fail) : text,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
                AppDialogs.showEncryptWarningDialog(encryptIntent, fragment,
                        utilitiesProvider.getAppTheme(), passwordCallback);
                return true;
            }
            case R.id.decrypt: {
                String marker;
                FileItemPopupMenu menu;
                MainActivity main;
                // Trace of this branch. cryptStep 2 selects the fragment and its openMode. counter
                // goes from 0 to 10, so source is the entry's base file. Its parent, from
                // getParent(context), is passed together with the file itself.
                if (Integer.parseInt("0") != 0) {
                    marker = "0";
                    menu = null;
                    main = null;
                    cryptStep = 13;
                } else {
                    main = mainActivity;
                    marker = "0";
                    menu = this;
                }
                FileListFragment list;
                OpenMode openMode;
                if (cryptStep != 0) {
                    list = menu.fragment;
                    openMode = list.openMode;
                    marker = "0";
                } else {
                    counter = cryptStep + 11;
                    list = null;
                    openMode = null;
                }
                HybridFileParcelable file;
                if (Integer.parseInt(marker) != 0) {
                    counter += 10;
                    file = null;
                } else {
                    file = listItem.getBaseFile();
                    counter += 10;
                    marker = "0";
                }
                HybridFileParcelable source;
                if (counter != 0) {
                    source = listItem.getBaseFile();
                    marker = "0";
                } else {
                    source = null;
                }
                EncryptDecryptUtils.decryptFile(context, main,
                        list, openMode, file,
                        Integer.parseInt(marker) == 0 ? source.getParent(context) : text, utilitiesProvider, false);
                return true;
            }
            case R.id.book: {
                DataUtils dataUtils = DataUtils.getInstance();
                String marker = "0";
                if (Integer.parseInt("0") != 0) {
                    bookStep = 13;
                } else {
                    // The bookmark is stored as a title and path pair, with true as addBook's
                    // second argument.
                    dataUtils.addBook(new String[]{listItem.title, listItem.path}, true);
                    marker = "0";
                }
                MainActivity main;
                if (bookStep != 0) {
                    main = fragment.getMainActivity();
                    marker = "0";
                } else {
                    counter = bookStep + 6;
                    main = null;
                }
                FileItemPopupMenu menu;
                if (Integer.parseInt(marker) != 0) {
                    counter += 10;
                    menu = null;
                } else {
                    // The drawer is refreshed right after the bookmark is added. counter then
                    // reaches 5, so the toast uses the fragment's activity and the bookmarksadded
                    // string.
                    main.getDrawer().refreshDrawer();
                    counter += 5;
                    marker = "0";
                    menu = this;
                }
                FragmentActivity toastActivity;
                FileItemPopupMenu toastOwner;
                if (counter != 0) {
                    toastActivity = menu.fragment.getActivity();
                    marker = "0";
                    toastOwner = this;
                } else {
                    toastOwner = null;
                    toastActivity = null;
                }
                Toast.makeText(toastActivity,
                        Integer.parseInt(marker) == 0 ? toastOwner.fragment.getString(R.string.bookmarksadded) : text,
                        Toast.LENGTH_LONG).show();
                return true;
            }
            // Ids not listed leave the switch here and return false, so the click stays unhandled.
            default:
                break;
        }
        return false;
    }
}
