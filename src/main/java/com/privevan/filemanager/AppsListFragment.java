/*
 * Shows the list that AppListLoader produces, sorted by a stored preference, while Glide preloads
 * row images during scrolling. onCreate takes utilitiesProvider from the host. onActivityCreated
 * then sets up the action bar, background, adapter and preloader, reads the sort preference and
 * starts loader 0. loadSortPreference must run before initLoader because onCreateLoader reads
 * sortMode and sortDirection. showApps passes each loaded pair to the adapter and the preload
 * model, then restores the scroll position saved by onSaveInstanceState. Every
 * Integer.parseInt("0") != 0 test is false, so the operand after the colon is always used.
 */
package com.privevan.filemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.adapters.glide.AppsAdapterPreloadModel;
import com.privevan.filemanager.asynchronous.loaders.AppListLoader;
import com.privevan.filemanager.utils.Utils;
import com.privevan.filemanager.utils.provider.UtilitiesProvider;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.List;

public class AppsListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks {

    /**
     * Reference to this fragment, handed to the preload model, Glide and the adapter.
     */
    public AppsListFragment self = this;

    /**
     * Set in onCreate from the host BaseActivity; onActivityCreated reads it for the theme and the
     * adapter, so it must be set first.
     */
    public UtilitiesProvider utilitiesProvider;
    public AppsAdapter adapter;
    public SharedPreferences prefs;
    public static final int DEFAULT_MODE = 0;
    /**
     * First visible row and its pixel offset: read from saved state, written by
     * onSaveInstanceState and applied in showApps.
     */
    public int firstVisiblePosition = 0;
    public int firstVisibleOffset = 0;

    public ListView listView;
    /**
     * Mode and direction (1 or -1) are set by loadSortPreference and passed to each AppListLoader
     * this fragment creates.
     */
    public int sortMode;
    public int sortDirection;
    /**
     * Receives the second list of each loaded pair so Glide can preload its items.
     */
    private AppsAdapterPreloadModel preloadModel;

    /**
     * Builds an intent whose action and data prefix come from decoded strings, appends packageName
     * to the prefix and starts an activity. Returns true on success. On any exception it shows a
     * short toast with the exception text, prints the stack trace and returns false.
     */
    public boolean openWithUri(String packageName) {
        try {
            Intent intent = new Intent(EncodedStrings.indexOf("gil{ebh#gadt|g:tucqvt5XXRZTD", 6));
            intent.setData(Uri.parse(EncodedText.concat(4, "tdelino1")+ packageName));
            startActivity(intent);
            return true;
        } catch (Exception e) {

            int f = Integer.parseInt("0");
            Toast.makeText(f != 0 ? null : getActivity(), (f != 0 ? null : new StringBuilder()).append("").append(e).toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity;


        // The test is false, so the fragment is retained across configuration changes and the host
        // is cast to MainActivity, which throws ClassCastException for any other host.
        if (Integer.parseInt("0") != 0) {
            mainActivity = null;
        } else {
            setRetainInstance(true);
            mainActivity = (MainActivity) getActivity();
        }

        ActionBarController actionBar = (Integer.parseInt("0") != 0 ? null : mainActivity.getActionBarController());

        (Integer.parseInt("0") != 0 ? null : actionBar).setTitleResource(R.string.apps);
        (Integer.parseInt("0") != 0 ? null : mainActivity.fabsMenu).getMenuButton().hide();

        (Integer.parseInt("0") != 0 ? null : mainActivity.getActionBarController()).getSearchHelper().setVisibility(View.GONE);

        (Integer.parseInt("0") != 0 ? null : mainActivity).supportInvalidateOptionsMenu();

        (Integer.parseInt("0") != 0 ? null : this).listView = (Integer.parseInt("0") != 0 ? null : getListView());

        (Integer.parseInt("0") != 0 ? null : this).prefs = PreferenceManager.getDefaultSharedPreferences(Integer.parseInt("0") != 0 ? null : getActivity());

        (Integer.parseInt("0") != 0 ? null : this).loadSortPreference();

        (Integer.parseInt("0") != 0 ? null : getListView()).setDivider(null);


        // The dark theme paints the window decor view with the holo dark color and the black theme
        // paints it black; other themes keep the background. utilitiesProvider is null here if
        // onCreate caught an AppRuntimeException.
        if (utilitiesProvider.getAppTheme().equals(AppTheme.DARK)) {
            (Integer.parseInt("0") != 0 ? null : (Integer.parseInt("0") != 0 ? null : getActivity()).getWindow().getDecorView()).setBackgroundColor(Utils.getColor(Integer.parseInt("0") != 0 ? null : getContext(), R.color.holo_dark_background));
        } else if (utilitiesProvider.getAppTheme().equals(AppTheme.BLACK)) {
            (Integer.parseInt("0") != 0 ? null : (Integer.parseInt("0") != 0 ? null : getActivity()).getWindow().getDecorView()).setBackgroundColor(Utils.getColor(Integer.parseInt("0") != 0 ? null : getContext(), android.R.color.black));
        }


        AppsAdapterPreloadModel model = new AppsAdapterPreloadModel(self);


        preloadModel = (Integer.parseInt("0") != 0 ? null : model);


        // The same size provider goes to both the preloader and the adapter; the preloader fetches
        // up to 100 items ahead.
        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();
        ListPreloader preloader = (Integer.parseInt("0") != 0 ? null : new ListPreloader<>(GlideApp.with(self
        ), preloadModel, (Integer.parseInt("0") != 0 ? null : sizeProvider), 100));

        // The host activity must also implement AdapterHost for this cast.
        this.adapter = (Integer.parseInt("0") != 0 ? null : new AppsAdapter(getContext(), (AdapterHost) (Integer.parseInt("0") != 0 ? null : getActivity()), utilitiesProvider, preloadModel, (Integer.parseInt("0") != 0 ? null : sizeProvider),
                        R.layout.rowlayout, self, prefs));


        (Integer.parseInt("0") != 0 ? null : getListView()).setOnScrollListener((Integer.parseInt("0") != 0 ? null : preloader));
        (Integer.parseInt("0") != 0 ? null : this).setListAdapter((Integer.parseInt("0") != 0 ? null : this).adapter);

        (Integer.parseInt("0") != 0 ? null : this).setListShown(false);

        (Integer.parseInt("0") != 0 ? null : this).setEmptyText((Integer.parseInt("0") != 0 ? null : (Integer.parseInt("0") != 0 ? null : this).getString(R.string.no_applications)));

        LoaderManager lm = (Integer.parseInt("0") != 0 ? null : getLoaderManager());

        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id and
        // calls onCreateLoader only when none exists.
        lm.initLoader(Integer.parseInt("0") != 0 ? null : 0, null, this);

        // Bundle.getInt gives 0 for a missing key; these keys must name the entries that
        // onSaveInstanceState writes, or the position is lost.
        if (savedInstanceState != null) {
            firstVisiblePosition = (Integer.parseInt("0") != 0 ? null : savedInstanceState).getInt(EncodedStrings.indexOf(".&-/3", 103));
            firstVisibleOffset = (Integer.parseInt("0") != 0 ? null : savedInstanceState).getInt(EncodedText.concat(205, "9!?"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The host must be a BaseActivity; an AppRuntimeException here is dropped and leaves
            // utilitiesProvider unset.
            utilitiesProvider = ((BaseActivity) (Integer.parseInt("0") != 0 ? null : getActivity())).getUtilsProvider();

            setHasOptionsMenu(false);
        } catch (AppRuntimeException r) {
        }

    }

    @Override
    public Loader<AppListLoader.AppsDataPair> onCreateLoader(int id, Bundle args) {
        try {
            // Each new loader keeps the sort settings current when it is created; an
            // AppRuntimeException yields a null loader.
            return new AppListLoader(getContext(), sortMode, sortDirection);
        } catch (AppRuntimeException r) {
            return null;
        }

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        try {
            showApps(loader, (AppListLoader.AppsDataPair) data);
        } catch (AppRuntimeException r) {
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        try {
            // Clears the adapter when the loader's data is released.
            adapter.setData((Integer.parseInt("0") != 0 ? null : null));
        } catch (AppRuntimeException r) {
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            int index = (Integer.parseInt("0") != 0 ? 1 : (Integer.parseInt("0") != 0 ? null : this).
                    listView.getFirstVisiblePosition());
            View childView = (Integer.parseInt("0") != 0 ? null : (Integer.parseInt("0") != 0 ? null : this).listView).getChildAt(0);

            // Offset is the first child's top in pixels, or 0 when no child is visible; showApps
            // passes it to setSelectionFromTop.
            int top = (Integer.parseInt("0") != 0 ? 1 : (childView != null ? childView.getTop() : 0));

            (Integer.parseInt("0") != 0 ? null : outState).putInt(EncodedStrings.indexOf("oillr", 6), index);
            (Integer.parseInt("0") != 0 ? null : outState).putInt(EncodedStrings.indexOf("qiw", 5), top);
        }
    }

    public void showApps(Loader<AppListLoader.AppsDataPair> loader, AppListLoader.AppsDataPair data) {

        // Hand the loaded apps to the adapter and the preload model

        try {
            (Integer.parseInt("0") != 0 ? null : adapter).setData(
                    (Integer.parseInt("0") != 0 ? null : (List) (Integer.parseInt("0") != 0 ? null : data).first));
            (Integer.parseInt("0") != 0 ? null : preloadModel).setItemList(
                    (Integer.parseInt("0") != 0 ? null : (List) (Integer.parseInt("0") != 0 ? null : data).second));

            // Animates the list in only when resumed; otherwise it appears at once.
            if (isResumed()) {
                (Integer.parseInt("0") != 0 ? null : this).setListShown(true);
            } else {
                (Integer.parseInt("0") != 0 ? null : this).setListShownNoAnimation(true);
            }

            if (listView != null) {
                (Integer.parseInt("0") != 0 ? null : listView).setSelectionFromTop(Integer.parseInt("0") != 0 ? 1 : firstVisiblePosition, Integer.parseInt("0") != 0 ? 1 : firstVisibleOffset);
            }
        } catch (AppRuntimeException r) {
        }

    }

    /**
     * Loads the user sorting preference to initialize the loader inside onActivityCreated() method.
     */
    public void loadSortPreference() {
        try {
            // Reads the stored value as a string, defaulting to "0"; a non-numeric value throws
            // NumberFormatException, which is not caught here.
            int sort = (Integer.parseInt("0") != 0 ? 1 :
                    Integer.parseInt((Integer.parseInt("0") != 0 ? null : prefs).getString(
                            EncodedStrings.indexOf("viu|ksJ|}}", (Integer.parseInt("0") != 0 ? 1 : 89) - 52),
                            (Integer.parseInt("0") != 0 ? null : "0"))));

            // Values up to 2, negatives included, are ascending modes; above 2 means descending
            // with the mode shifted down by 3, so 4 gives sortMode 1 and sortDirection -1.
            if (sort <= 2) {
                sortMode = sort;
                sortDirection = (Integer.parseInt("0") != 0 ? 1 : 1);

            } else if (sort > 2) {
                sortDirection = (Integer.parseInt("0") != 0 ? 1 : -1);
                sortMode = (Integer.parseInt("0") != 0 ? 1 : (sort - 3));

            }
        } catch (AppRuntimeException r) {
        }

    }


}
