package com.privevan.filemanager;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.utils.DataUtils;

/**
 * The settings screen and what its dialogs do: theme, colours, folder shortcuts and the advanced
 * search screen.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    static final String KEY_THEME = "settings_theme";
    static final String KEY_COLORS = "settings_colors";
    static final String KEY_SHORTCUTS = "settings_shortcuts";
    static final String KEY_ADVANCED_SEARCH = "settings_advanced_search";

    private ThemeController themeController;
    private PreferenceCategory shortcuts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_prefs);
        themeController = new ThemeController(getActivity());

        String[] themes = getResources().getStringArray(R.array.settings_themes);
        findPreference(KEY_THEME).setSummary(themes[getThemeStore().getAppTheme().getCode()]);
        for (String key : new String[]{KEY_THEME, KEY_COLORS, KEY_ADVANCED_SEARCH}) {
            findPreference(key).setOnPreferenceClickListener(this);
        }

        shortcuts = (PreferenceCategory) findPreference(KEY_SHORTCUTS);
        loadShortcuts();
    }

    private PreferenceSettingsStore getThemeStore() {
        return ((BaseActivity) getActivity()).getUtilsProvider().getThemeStore();
    }

    /** Lists the folder shortcuts, each with its edit and delete buttons. */
    void loadShortcuts() {
        shortcuts.removeAll();
        for (String[] book : DataUtils.getInstance().getBooks()) {
            NamePathSwitchPreference preference = new NamePathSwitchPreference(getActivity());
            preference.setPersistent(false);
            preference.setTitle(book[0]);
            preference.setSummary(book[1]);
            preference.setOnPreferenceClickListener(this);
            shortcuts.addPreference(preference);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference instanceof NamePathSwitchPreference) {
            String[] book = {preference.getTitle().toString(), preference.getSummary().toString()};
            if (((NamePathSwitchPreference) preference).getPosition() == NamePathSwitchPreference.EDIT_ACTION) {
                MaterialDialog dialog = new BookmarkRenamer(getActivity(), book[0], book[1]).show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        loadShortcuts();
                    }
                });
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(book[0])
                        .content(R.string.settings_shortcut_delete)
                        .positiveText(R.string.settings_delete)
                        .negativeText(android.R.string.cancel)
                        .tag(book)
                        .onPositive(new ButtonCallbackDelegate(this))
                        .show();
            }
            return true;
        }
        switch (preference.getKey()) {
            case KEY_THEME: {
                String[] themes = getResources().getStringArray(R.array.settings_themes);
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.settings_theme)
                        .items((CharSequence[]) themes)
                        .itemsCallbackSingleChoice(getThemeStore().getAppTheme().getCode(),
                                new SingleChoiceCallback(this, themes))
                        .show();
                return true;
            }
            case KEY_COLORS:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.settings_colors)
                        .items(R.array.settings_color_names)
                        .itemsCallbackSingleChoice(-1, new SingleChoiceListener(this))
                        .show();
                return true;
            case KEY_ADVANCED_SEARCH:
                getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new AdvancedSearchFragment())
                        .addToBackStack(null)
                        .commit();
                return true;
            default:
                return false;
        }
    }

    /** The theme dialog: the chosen theme becomes the app's theme. */
    public boolean handleSingleChoice(String[] items, MaterialDialog dialog, View view, int which,
                                      CharSequence text) {
        getThemeStore().setAppTheme(AppTheme.fromCode(which));
        findPreference(KEY_THEME).setSummary(items[which]);
        return true;
    }

    /** The colours dialog: shows the grid for the colour chosen (primary, accent or icons). */
    public boolean onSingleChoice(MaterialDialog dialog, View view, int which, CharSequence text) {
        themeController.showColorDialog(ThemeController.KEYS[which], text, new ButtonCallbackDelegate(this));
        return true;
    }

    /**
     * The buttons of the shortcut-delete dialog (positive removes the shortcut of its tag) and of the
     * colour grid (neutral asks for a custom colour for the key of its tag).
     */
    public void onButtonClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE && dialog.getTag() instanceof String[]) {
            String[] book = (String[]) dialog.getTag();
            DataUtils.getInstance().removeBook(book[0], book[1]);
            loadShortcuts();
        } else if (which == DialogAction.NEUTRAL && dialog.getTag() instanceof String) {
            showCustomColorDialog((String) dialog.getTag());
        }
    }

    private void showCustomColorDialog(String key) {
        Context context = getActivity();
        int color = themeController.getColor(key);
        int[] components = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        String[] hints = getResources().getStringArray(R.array.settings_argb);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText[] fields = new EditText[4];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setHint(hints[i]);
            fields[i].setText(String.valueOf(components[i]));
            layout.addView(fields[i]);
        }
        new MaterialDialog.Builder(context)
                .title(R.string.settings_custom_color)
                .customView(layout, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onAny(new EditFieldsClickListener(new DialogInputHandler(themeController, key),
                        fields[0], fields[1], fields[2], fields[3]))
                .show();
    }

    /** The colour grid's "Default" button: the colour of its tag's key goes back to the app's own. */
    public static void resetColor(MaterialDialog dialog, DialogAction which) {
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit()
                .remove((String) dialog.getTag()).apply();
        dialog.dismiss();
    }

    /**
     * Turning fingerprint unlocking on needs a fingerprint reader, the permission to use it, a secure
     * lock screen and an enrolled fingerprint; what is missing is told and the switch stays off.
     */
    public boolean onFingerprintPreferenceChange(FingerprintManager fingerprintManager,
                                                 KeyguardManager keyguardManager, Preference fingerprint,
                                                 Preference changed, Object newValue) {
        if (!Boolean.TRUE.equals(newValue)) {
            return true;
        }
        int problem;
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            fingerprint.setEnabled(false);
            problem = R.string.settings_fingerprint_no_hardware;
        } else if (getActivity().checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            problem = R.string.settings_fingerprint_no_permission;
        } else if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            problem = R.string.settings_fingerprint_no_lock;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            problem = R.string.settings_fingerprint_none_enrolled;
        } else {
            return true;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(problem)
                .setPositiveButton(android.R.string.ok, DialogDismissListener.DISMISS_LISTENER)
                .show();
        return false;
    }
}
