/*
 * Binds the app manager's AppEntry list to rows and turns a row click into a popup menu whose
 * choices launch the app, confirm an uninstall, sort the list or open the app's system details
 * screen. setData swaps the whole list in one step. getView fills each recycled row, asks the
 * preload model for its icon and gives the first icon view to Glide as the preload size. Menu
 * choices arrive through handleMenuItemClick. The uninstall dialog carries the AppEntry as its
 * tag, so the static confirm can recover both the app and the host fragment when the positive
 * button is pressed.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.privevan.filemanager.adapters.glide.AppsAdapterPreloadModel;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The app manager's list adapter: one row per installed app (icon, label, size and date of its
 * package file); a click on a row opens the row's menu.
 */
public class AppsAdapter extends ArrayAdapter<AppEntry> {

    private final AdapterHost host;
    private final UtilitiesProvider utilsProvider;
    private final AppsAdapterPreloadModel preloadModel;
    private final ViewPreloadSizeProvider sizeProvider;
    private final int resource;
    private final AppsListFragment fragment;
    private final SharedPreferences prefs;
    private final LayoutInflater inflater;
    /**
     * Set after the first row's icon view has gone to the size provider, so later rows never
     * replace it.
     */
    private boolean sizeViewSet = false;

    public AppsAdapter(Context context, AdapterHost host, UtilitiesProvider utilsProvider,
                        AppsAdapterPreloadModel preloadModel, ViewPreloadSizeProvider sizeProvider,
                        int resource, AppsListFragment fragment, SharedPreferences prefs) {
        // The layout id also goes to ArrayAdapter, but getView inflates it itself and never calls
        // the superclass's getView.
        super(context, resource);
        this.host = host;
        this.utilsProvider = utilsProvider;
        this.preloadModel = preloadModel;
        this.sizeProvider = sizeProvider;
        this.resource = resource;
        this.fragment = fragment;
        this.prefs = prefs;
        // Built once from the constructor's context and reused for every row inflation.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with the apps given; null leaves the list empty.
     */
    public void setData(List data) {
        // With notification off, clear() and addAll() do not each redraw the list; the single
        // notifyDataSetChanged below redraws once with the final contents.
        setNotifyOnChange(false);
        clear();
        if (data != null) {
            addAll((List<AppEntry>) data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands, and every view below is rewritten, so no text or
        // icon from the app it showed before remains.
        View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        ImageView icon = view.findViewById(R.id.app_icon);
        TextView name = view.findViewById(R.id.app_title);
        TextView details = view.findViewById(R.id.app_details);
        if (!sizeViewSet) {
            // The first icon view gives the size Glide preloads the icons at.
            sizeProvider.setView(icon);
            sizeViewSet = true;
        }
        final AppEntry app = getItem(position);
        // The icon is requested by row position, not by entry.
        preloadModel.loadApkImage(position, icon);
        name.setText(app.title);
        // The size uses the platform's file-size formatting and the date uses the default locale's
        // date style; the time of day is dropped.
        details.setText(Formatter.formatFileSize(getContext(), app.size) + " | "
                + DateFormat.getDateInstance().format(new Date(app.date)));
        // The listener is set again on every bind because a recycled view would otherwise keep the
        // listener, and so the AppEntry, of the row it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v, app);
            }
        });
        return view;
    }

    private void showMenu(View anchor, AppEntry app) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.inflate(R.menu.app_options);
        // The row's entry is passed together with this adapter, so the chosen item is applied to
        // that app.
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, app));
        popupMenu.show();
    }

    /**
     * Returns true for the four ids of the app menu and false for any other id, which is reported
     * as unhandled.
     */
    public boolean handleMenuItemClick(AppEntry app, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.app_open:
                Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(app.packageName);
                // getLaunchIntentForPackage gives null for a package with no launchable activity;
                // in that case a short toast is shown and nothing starts.
                if (launch == null) {
                    Toast.makeText(getContext(), R.string.app_not_launchable, Toast.LENGTH_SHORT).show();
                } else {
                    fragment.startActivity(launch);
                }
                return true;
            case R.id.app_uninstall:
                // The entry is stored as the dialog's tag, where confirm reads it back. System
                // apps get a different warning text.
                new MaterialDialog.Builder(getContext())
                        .theme(dialogTheme())
                        .title(app.title)
                        .content(app.isSystemApp ? R.string.uninstall_system_app : R.string.uninstall_app)
                        .positiveText(R.string.uninstall)
                        .negativeText(android.R.string.cancel)
                        .tag(app)
                        .onPositive(DialogConfirmCallback.instance)
                        .show();
                return true;
            case R.id.app_sort:
                showSortDialog();
                return true;
            case R.id.app_properties:
                // Opens the system's details screen for the app, addressed by a package-scheme URI
                // built from the package name.
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", app.packageName, null)));
                return true;
            default:
                return false;
        }
    }

    /**
     * The sort of the list: a mode and a descending box; StaticClickForwarder applies the choice.
     */
    private void showSortDialog() {
        new MaterialDialog.Builder(getContext())
                .theme(dialogTheme())
                .title(R.string.apps_sort_by)
                .items(R.array.apps_sort_modes)
                .itemsCallbackSingleChoice(fragment.sortMode, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        return true;
                    }
                })
                .checkBoxPromptRes(R.string.apps_sort_descending, fragment.sortDirection == -1, null)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new StaticClickForwarder(fragment))
                .show();
    }

    private Theme dialogTheme() {
        AppTheme theme = utilsProvider.getAppTheme();
        // DARK and BLACK both give the dark dialog theme. LIGHT gives the light one, as does any
        // unknown stored code, because fromCode turns it into LIGHT. The three constants are the
        // only AppTheme instances, so equals here matches them.
        return theme.equals(AppTheme.DARK) || theme.equals(AppTheme.BLACK) ? Theme.DARK : Theme.LIGHT;
    }

    /**
     * Positive button of the uninstall dialog: the app manager hands the app (the dialog's tag) to
     * the system's uninstaller.
     */
    public static void confirm(MaterialDialog dialog, DialogAction action) {
        // Any button other than the positive one does nothing.
        if (action != DialogAction.POSITIVE) {
            return;
        }
        AppEntry app = (AppEntry) dialog.getTag();
        // Requires the builder's context to be a FragmentActivity whose content_frame holds an
        // AppsListFragment. Otherwise the cast throws ClassCastException, or the call below fails
        // on a null fragment.
        AppsListFragment fragment = (AppsListFragment) ((FragmentActivity) dialog.getBuilder().getContext())
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.openWithUri(app.packageName);
    }
}
