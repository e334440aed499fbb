/*
 * Sorts the fragment's file list on a background thread with a FileListSorter built from the
 * fragment's directory sort mode, sort type and sort direction. Then, on the UI thread, it resets
 * the fragment's UI state, empties the search query and shows a results message that names the
 * query. The sort works in place on the list that FileListFragment.getFileList returns, so the
 * fragment sees the new order once onPostExecute runs.
 */
package com.privevan.filemanager;

import android.os.AsyncTask;

import com.privevan.filemanager.utils.files.FileListSorter;

import java.util.Collections;

/** Sorts the search results in the background and then shows them. */
public class SortSearchResultsTask extends AsyncTask<Void, Void, Void> {
    public final FileListFragment list;
    public final String query;

    public SortSearchResultsTask(FileListFragment list, String query) {
        this.list = list;
        this.query = query;
    }

    @Override // android.os.AsyncTask
    public Void doInBackground(Void[] params) {
        try {
            return sortInBackground(params);
        } catch (SortTaskException e) {
            return null;
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Void result) {
        try {
            showResults(result);
        } catch (SortTaskException e) {
        }
    }

    public void showResults(Void result) {
        this.list.setUiState(true, true, !this.list.searching);
        // Integer.parseInt("0") is always 0, so the action bar controller is always used here, and
        // the query on the next line is always set to the empty string.
        ActionController searchHelper = (Integer.parseInt("0") != 0 ? null : this.list.getMainActivity().getActionBarController()).getSearchHelper();
        searchHelper.setQuery(Integer.parseInt("0") != 0 ? null : "");
        searchHelper = this.list.getMainActivity().getActionBarController().getSearchHelper();
        searchHelper.showMessage(this.list.getString(R.string.searchresults, this.query));
    }

    public Void sortInBackground(Void... params) {
        try {
            Collections.sort(FileListFragment.getFileList(this.list), new FileListSorter(this.list.dirSortMode, this.list.sortType, this.list.sortDirection));
            return null;
        } catch (SortTaskException e) {
            return null;
        }
    }
}
