/*
 * Wraps the activity's toolbar and app bar for the rest of the app. The constructor looks up both
 * views, builds the search panel and action controller around itself, flattens the toolbar and
 * reads a boolean preference that can pin the toolbar. After that, callers go through the getters
 * and the title setters; no state changes after construction.
 */
package com.privevan.filemanager;

import android.content.SharedPreferences;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

import com.privevan.filemanager.activities.MainActivity;

public class ActionBarController {

    private Toolbar toolbar;
    private SearchPanel searchPanel;
    private ActionController searchHelper;
    private AppBarLayout appBarLayout;
    private int contentInsetStart;

    /**
     * The views are found by id in the activity's layout, so this must run after that layout is
     * set; otherwise the toolbar is null and the elevation or inset calls throw.
     */
    public ActionBarController(MainActivity mainActivity, SharedPreferences sharedPreferences, SearchPanel.SearchCallback searchListener){
        toolbar = (Toolbar) mainActivity.findViewById(R.id.action_bar);
        searchPanel=new SearchPanel(this, mainActivity, searchListener);
        searchHelper=new ActionController(this, mainActivity);
        appBarLayout=(AppBarLayout)mainActivity.findViewById(R.id.lin);
        // View elevation exists only from API 21, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        contentInsetStart = toolbar.getContentInsetStart();

        // when the preference is off, disable scrolling of the toolbar
        boolean preferenceSet = sharedPreferences.getBoolean(
                StringDecoder.indexOf("", -19), true);
        if (!preferenceSet) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                    toolbar.getLayoutParams();
            // Clearing every scroll flag keeps the toolbar fixed instead of hiding on scroll.
            params.setScrollFlags(0);
            // expand topbar if in collapsed state
            appBarLayout.setExpanded(true, true);
        }
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public void setTitle(String title){
        if(toolbar!=null)
            toolbar.setTitle(title);
    }

    public AppBarLayout getAppBarLayout(){
        return appBarLayout;
    }

    public void setTitleResource(int resource){
        if(toolbar!=null)
            toolbar.setTitle(resource);
    }

    public SearchPanel getSearchPanel(){
        return searchPanel;
    }

    public ActionController getSearchHelper(){
        return searchHelper;
    }
}
