/*
 * Shows one folder at a time and keeps its path and items in a fragment retained across activity
 * recreation. loadList reads the folder off the main thread, choosing SMB, SFTP or the local file
 * system by path prefix and sorting by the sort setting saved for that path. onTaskFinished stores
 * the result, and setUiState pushes elementsList into the adapter and switches between the list,
 * the empty view and the refresh spinners. Search walks the shown folder recursively on a pool
 * thread and posts its matches back, where a check on the query drops stale results. taskCallbacks
 * is told when each folder load starts and when it finishes, success or not.
 */
package com.privevan.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.filesystem.HybridFile;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.Utils;
import com.privevan.filemanager.ui.views.FastScroller;
import com.privevan.filemanager.utils.files.FileListSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The main file list: shows a folder (external storage at start), opens folders and files,
 * searches below the folder, and renames, selects and offers each file's menu.
 */
public class FileListFragment extends Fragment {

    /**
     * The mode paired with a local listing; smb:/ and ssh:/ paths pair their own modes instead.
     */
    public OpenMode openMode = OpenMode.FILE;
    public boolean searching;
    public int dirSortMode = FileListSorter.FOLDERS_FIRST;
    public int sortType = FileListSorter.BY_NAME;
    /**
     * 1 for ascending and -1 for descending, set from the stored sort value in loadList.
     */
    public int sortDirection = 1;

    private String currentPath;
    /**
     * The first path ever loaded; back navigation never goes above it.
     */
    private String homePath;
    /**
     * The latest query; matches that come back for an older query fail the equality check in
     * showSearchResults and are dropped.
     */
    private String searchQuery;
    /**
     * Loads and searches replace this list instead of changing it; the adapter wraps its items in
     * its own list.
     */
    private ArrayList<ListItem> elementsList = new ArrayList<>();
    private final TaskCallbacks taskCallbacks = new TaskCallbacks();
    /**
     * Carries search and rename results from pool threads back to the main thread, where views may
     * be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private SharedPreferences prefs;

    private FileListAdapter adapter;
    private RecyclerView listView;
    private SwipeRefreshLayout listRefresh;
    private SwipeRefreshLayout emptyRefresh;
    private FastScroller fastScroller;
    private AppBarLayout appBarLayout;
    private AppBarOffsetListener offsetListener;

    /**
     * Hands out the live list, not a copy.
     */
    public static List<ListItem> getFileList(FileListFragment list) {
        return list.elementsList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields survive activity recreation while views are rebuilt in onCreateView, so
        // onViewCreated can show the stored folder again without reading it.
        setRetainInstance(true);
        // Background listing, search and toasts use the application context instead of the
        // activity.
        appContext = getActivity().getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_list, container, false);
        MainActivity mainActivity = getMainActivity();
        listView = root.findViewById(R.id.list);
        listRefresh = root.findViewById(R.id.list_refresh);
        emptyRefresh = root.findViewById(R.id.empty_refresh);
        fastScroller = root.findViewById(R.id.fast_scroller);
        appBarLayout = mainActivity.getActionBarController().getAppBarLayout();

        adapter = new FileListAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new TouchEventDelegate(this));

        AppBarHelper appBarHelper = new AppBarHelper(this, appBarLayout, fastScroller);
        listRefresh.setOnRefreshListener(new RefreshListener(this));
        emptyRefresh.setOnRefreshListener(new RefreshAdapter(appBarHelper));
        fastScroller.setRecyclerView(listView, new FastScrollerListener(this));
        fastScroller.setOnTouchListener(new TouchListener(appBarHelper));
        offsetListener = new AppBarOffsetListener(fastScroller);
        // The app bar belongs to the activity, so the listener added here is removed in
        // onDestroyView.
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        AppTheme theme = mainActivity.getAppTheme();
        if (AppTheme.DARK.equals(theme)) {
            root.setBackgroundColor(Utils.getColor(getContext(), R.color.holo_dark_background));
        } else if (AppTheme.BLACK.equals(theme)) {
            root.setBackgroundColor(Utils.getColor(getContext(), android.R.color.black));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = getMainActivity();
        mainActivity.getActionBarController().getSearchHelper().setVisibility(View.VISIBLE);
        mainActivity.fabsMenu.getMenuButton().show();
        mainActivity.supportInvalidateOptionsMenu();
        // After recreation with a folder already read, its items show at once with the path in the
        // toolbar unless searching; before any load, the spinners stay on.
        setUiState(currentPath != null, true, currentPath != null && !searching);
    }

    @Override
    public void onDestroyView() {
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        super.onDestroyView();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public ArrayList<ListItem> getElementsList() {
        return elementsList;
    }

    public TaskCallbacks getTaskCallbacks() {
        return taskCallbacks;
    }

    /** Shows the given folder once it is read. */
    public void loadList(String path) {
        loadList(path, false);
    }

    /** Reads the shown folder again. */
    public void refresh() {
        // keepPosition keeps the scroll position; before any folder was read this does nothing.
        if (currentPath != null) loadList(currentPath, true);
    }

    private void loadList(final String path, boolean keepPosition) {
        if (homePath == null) homePath = path;
        searching = false;
        int sort = SortDatabaseHelper.getSortTypeForPath(appContext, path);
        // The stored value packs sort type and direction: SORT_MODES + 2 gives sortType 2 and
        // direction -1, while 2 gives sortType 2 and direction 1.
        sortType = sort % AppDialogs.SORT_MODES;
        sortDirection = sort >= AppDialogs.SORT_MODES ? -1 : 1;
        final FileListSorter sorter = new FileListSorter(dirSortMode, sortType, sortDirection);
        // Final copies, so the background call uses the values from when the load started.
        final OpenMode mode = openMode;
        final Context context = appContext;
        taskCallbacks.started();
        setUiState(false, false, false);
        new ActionTask(new Callable<Pair<OpenMode, ArrayList<ListItem>>>() {
            @Override
            public Pair<OpenMode, ArrayList<ListItem>> call() {
                // Only these two prefixes go to a network handler; every other path is listed with
                // java.io.File.
                if (path.startsWith("smb:/")) return new Pair<>(OpenMode.SMB, SmbConnectHandler.listFolder(context, path, sorter));
                if (path.startsWith("ssh:/")) return new Pair<>(OpenMode.SFTP, SftpConnectHandler.listFolder(context, path, sorter));
                File[] files = new File(path).listFiles();
                // listFiles gives null for an unreadable path or a non-folder; the null list
                // becomes the failure toast in onTaskFinished.
                if (files == null) return new Pair<>(mode, null);
                ArrayList<ListItem> items = new ArrayList<>();
                for (File file : files) items.add(new ListItem(context, new HybridFileParcelable(file.getPath())));
                Collections.sort(items, sorter);
                return new Pair<>(mode, items);
            }
        }, new TaskResultListener(this, path, keepPosition)).start();
    }

    /** A folder was read (list of null when it could not be). */
    public void onTaskFinished(String path, boolean keepPosition, Pair result) {
        @SuppressWarnings("unchecked")
        ArrayList<ListItem> items = result == null ? null : (ArrayList<ListItem>) result.second;
        // On failure currentPath and elementsList stay as they were, so the previous folder stays
        // shown and only the spinner stops.
        if (items == null) {
            Toast.makeText(appContext, appContext.getString(R.string.main_cannot_read, path), Toast.LENGTH_SHORT).show();
            setUiState(true, false, false);
        } else {
            currentPath = path;
            elementsList = items;
            setUiState(true, true, true);
            // The retained fragment may have no view between onDestroyView and onCreateView; the
            // state is kept, and onViewCreated shows it later.
            if (getView() != null) {
                getMainActivity().getActionBarController().getSearchHelper().showMessage(null);
                if (!keepPosition) listView.scrollToPosition(0);
            }
        }
        // Called on failure too, so each started() is paired with finished().
        taskCallbacks.finished();
    }

    /**
     * Brings the views up to date: loaded stops the refresh spinner, rebind shows the current
     * elements (or the empty view), showPath puts the folder in the toolbar and the path bar.
     */
    public void setUiState(boolean loaded, boolean rebind, boolean showPath) {
        // Without a view nothing is touched; the fields already hold what onViewCreated will show.
        if (getView() == null) return;
        listRefresh.setRefreshing(!loaded);
        emptyRefresh.setRefreshing(!loaded);
        if (rebind) {
            adapter.setItems(elementsList);
            // The empty view appears only once loading is done; an empty list still shows the list
            // view while loading.
            boolean empty = elementsList.isEmpty() && loaded;
            listRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyRefresh.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (showPath && currentPath != null) {
            ActionBarController actionBar = getMainActivity().getActionBarController();
            String name = new File(currentPath).getName();
            // A root path such as "/" has an empty name, so the full path becomes the title.
            actionBar.setTitle(name.isEmpty() ? currentPath : name);
            actionBar.getSearchHelper().setPath(currentPath);
        }
    }

    /** Searches the names below the shown folder; SortSearchResultsTask shows the matches. */
    public void search(String query) {
        // Search starts from the shown folder and never changes currentPath.
        if (currentPath == null) return;
        searching = true;
        searchQuery = query;
        setUiState(false, false, false);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BackgroundTaskRunner(this));
    }

    /** The search walk, off the main thread. */
    public void execute() {
        // The query is read once and travels with the matches, so a newer search can make this
        // result stale.
        String query = searchQuery;
        ArrayList<ListItem> matches = new ArrayList<>();
        // Query and names are both lowercased with Locale.ROOT, so matching ignores case the same
        // way on any device locale.
        collectMatches(new File(currentPath), query.toLowerCase(Locale.ROOT), matches);
        mainHandler.post(new CallbackRunnable(new CallbackTask(this, query, matches)));
    }

    private void collectMatches(File folder, String query, ArrayList<ListItem> matches) {
        File[] files = folder.listFiles();
        // Unreadable folders are skipped without a message.
        if (files == null) return;
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(new ListItem(appContext, new HybridFileParcelable(file.getPath())));
            }
            // Every subfolder is walked, including ones whose own name matched, which are both
            // added and searched.
            if (file.isDirectory()) collectMatches(file, query, matches);
        }
    }

    void showSearchResults(String query, ArrayList<ListItem> matches) {
        // Drops results after search was left (loadList clears searching) or after a newer query
        // replaced searchQuery.
        if (!searching || !query.equals(searchQuery)) return;
        elementsList = matches;
        new SortSearchResultsTask(this, query).execute();
    }

    /** A row was tapped: FileOpener lists a folder or opens a file. */
    void onItemClick(ListItem item) {
        new HybridFileOpenTask(item.getBaseFile(), getMainActivity()).run();
    }

    void showItemMenu(ListItem item, View anchor) {
        FileItemPopupMenu menu = new FileItemPopupMenu(getContext(), getMainActivity(),
                getMainActivity().getUtilsProvider(), this, item, anchor, prefs);
        menu.inflate(R.menu.item_extras);
        // Offered only when the activity was started with ACTION_GET_CONTENT, the case
        // returnSelectedFile answers.
        menu.getMenu().findItem(R.id.return_select)
                .setVisible(Intent.ACTION_GET_CONTENT.equals(getActivity().getIntent().getAction()));
        menu.show();
    }

    void onSelectionChanged(int count) {
        // A count of 0 clears the message; otherwise a plural such as "3 selected" is shown.
        getMainActivity().getActionBarController().getSearchHelper().showMessage(count == 0 ? null
                : getResources().getQuantityString(R.plurals.main_selected, count, count));
    }

    /** Back: clears the selection, leaves search results, or goes up towards the start folder. */
    public boolean onBackPressed() {
        // Back first clears a selection, then leaves search, then goes up one folder.
        if (adapter != null && !adapter.getCheckedItems().isEmpty()) {
            adapter.clearSelection();
            return true;
        }
        if (searching) {
            // Reloads the folder the search started from, since search never changed currentPath.
            refresh();
            return true;
        }
        // Going up stops at the start folder and at the file system root, where getParent is null.
        if (currentPath != null && !currentPath.equals(homePath) && new File(currentPath).getParent() != null) {
            loadList(new File(currentPath).getParent());
            return true;
        }
        // False lets the caller handle back, e.g. by closing the activity.
        return false;
    }

    /** Asks a new name for the file. */
    public void rename(HybridFileParcelable file) {
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        // The field starts with the current name, so confirming without edits does nothing.
        input.setText(file.getName());
        new MaterialDialog.Builder(getContext())
                .title(R.string.rename_title)
                .customView(input, false)
                .positiveText(R.string.rename_title)
                .negativeText(android.R.string.cancel)
                .onPositive(new FileActionListener(this, file))
                .show();
    }

    /** The rename dialog's button. */
    public void onFileAction(HybridFileParcelable file, MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            // The dialog's custom view is the EditText built in rename, hence the cast.
            new FileRenameRunnable(this, file, (EditText) dialog.getCustomView()).run();
        }
    }

    /** Renames the file (on disk or on its share, off the main thread) to the name typed, then reloads the list. */
    public void rename(HybridFileParcelable file, EditText editText) {
        String name = editText.getText().toString().trim();
        // The name is trimmed first, so " a.txt " and "a.txt" count as the same name.
        if (name.equals(file.getName())) return;
        // The target is a sibling in the file's own mode, so a share file is renamed on the same
        // share.
        HybridFile target = new HybridFile(file.getMode(), file.getParent(appContext)).child(name, file.isDirectory());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // An empty name or one with a slash counts as failure without calling renameTo, and
            // shows the same toast.
            boolean renamed = !name.isEmpty() && !name.contains("/") && file.renameTo(target);
            mainHandler.post(() -> {
                // This runs on the main thread because refresh rebuilds views.
                if (renamed) refresh();
                else Toast.makeText(appContext, R.string.main_rename_failed, Toast.LENGTH_SHORT).show();
            });
        });
    }

    /** Gives the file to the app that asked to pick one, and closes. */
    public void returnSelectedFile(HybridFileParcelable file) {
        Intent result = new Intent();
        result.setData(Uri.fromFile(file.getFile()));
        // The result carries read permission for the file's URI; the activity then closes.
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /** Moving the list shows the fast scroller and puts the button away. */
    public boolean handleTouch(View view, MotionEvent event) {
        // Only movement reacts; returning false lets the RecyclerView still scroll and handle
        // taps.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            fastScroller.show();
            getMainActivity().fabsMenu.getMenuButton().hide();
        }
        return false;
    }

    /** The fast scroller went away: the button comes back. */
    public void handleFastScroll() {
        // The scroller may hide after the activity is gone, hence the null check.
        if (getActivity() != null) getMainActivity().fabsMenu.getMenuButton().show();
    }
}
