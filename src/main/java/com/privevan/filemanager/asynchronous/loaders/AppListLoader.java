/*
 * Builds a list of AppEntry objects and a parallel list of icons from the PackageManager on a
 * loader background thread, sorts both with one index permutation, and caches the result.
 * deliverResult keeps the latest result and passes it on only while the loader is started.
 * onStartLoading redelivers the cache, registers a package-change receiver once, and reloads when
 * the cache is empty or a change was flagged. onReset drops the cache and unregisters the
 * receiver.
 */
package com.privevan.filemanager.asynchronous.loaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.Pair;

import com.privevan.filemanager.AppEntry;
import com.privevan.filemanager.utils.files.FileListSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the installed apps from the PackageManager, sorted by sortMode (0 name, 1 date, 2 size)
 * in sortDirection (1 ascending, -1 descending). Reloads when a package is added or removed.
 */
public class AppListLoader extends AsyncTaskLoader<AppListLoader.AppsDataPair> {

    /**
     * The apps (first) and their icons in the same order (second).
     */
    public static class AppsDataPair extends Pair<List<AppEntry>, List<Drawable>> {
        public AppsDataPair(List<AppEntry> apps, List<Drawable> icons) {
            super(apps, icons);
        }
    }

    private final PackageManager packageManager;
    private final int sortMode;
    private final int sortDirection;
    private AppsDataPair data;
    private BroadcastReceiver packageReceiver;

    public AppListLoader(Context context, int sortMode, int sortDirection) {
        super(context);
        this.packageManager = context.getPackageManager();
        this.sortMode = sortMode;
        this.sortDirection = sortDirection;
    }

    @Override
    public AppsDataPair loadInBackground() {
        List<ApplicationInfo> infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        final List<AppEntry> apps = new ArrayList<>(infos.size());
        final List<Drawable> icons = new ArrayList<>(infos.size());
        for (ApplicationInfo info : infos) {
            // Size and date come from the APK file at sourceDir; with no sourceDir both are 0.
            File file = info.sourceDir == null ? null : new File(info.sourceDir);
            apps.add(new AppEntry(String.valueOf(info.loadLabel(packageManager)), info.packageName, info.sourceDir,
                    file == null ? 0 : file.length(), file == null ? 0 : file.lastModified(),
                    (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
            icons.add(info.loadIcon(packageManager));
        }
        // Sorting positions instead of entries keeps each icon at the same index as its app, since
        // both lists are rebuilt from one order.
        List<Integer> order = new ArrayList<>(apps.size());
        for (int i = 0; i < apps.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Multiplying by sortDirection flips the order. For example, when sorting by size
                // with sortDirection -1, sizes 10 and 20 compare as -1 × -1 = 1, so the 20-byte
                // app comes first.
                return sortDirection * compareApps(apps.get(a), apps.get(b));
            }
        });
        List<AppEntry> sortedApps = new ArrayList<>(apps.size());
        List<Drawable> sortedIcons = new ArrayList<>(apps.size());
        for (int i : order) {
            sortedApps.add(apps.get(i));
            sortedIcons.add(icons.get(i));
        }
        return new AppsDataPair(sortedApps, sortedIcons);
    }

    private int compareApps(AppEntry a, AppEntry b) {
        switch (sortMode) {
            case FileListSorter.BY_DATE:
                return Long.compare(a.date, b.date);
            case FileListSorter.BY_SIZE:
                return Long.compare(a.size, b.size);
            // Any sortMode other than the date and size constants sorts by title, ignoring case.
            default:
                return a.title.compareToIgnoreCase(b.title);
        }
    }

    @Override
    public void deliverResult(AppsDataPair result) {
        // A result that arrives after reset is dropped and not cached.
        if (isReset()) {
            return;
        }
        data = result;
        // While the loader is stopped the result is only cached; the next onStartLoading delivers
        // it.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // onContentChanged forces a reload while the loader is started; otherwise it
                    // flags the change for takeContentChanged in the next onStartLoading.
                    onContentChanged();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            // From this API level registerReceiver takes an export flag; a not-exported receiver
            // takes no broadcasts from other apps, but package broadcasts from the system still
            // arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(packageReceiver, filter);
            }
        }
        // takeContentChanged also clears the flag, so one flagged change causes one reload.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // The receiver is unregistered and released here, so the context holds no reference to it
        // after reset and the next start registers a fresh one.
        onStopLoading();
        data = null;
        if (packageReceiver != null) {
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }
}
