package com.privevan.filemanager;

import android.os.AsyncTask;

import com.privevan.filemanager.utils.files.FileListSorter;

import java.util.Collections;

/** Sorts the search results in the background and then shows them. */
public class SortSearchResultsTask extends AsyncTask<Void, Void, Void> {
    public final FileListFragment backgroundTask;
    public final String query;

    public SortSearchResultsTask(FileListFragment arg, String str) {
        this.backgroundTask = arg;
        this.query = str;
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
        this.backgroundTask.setUiState(true, true, !this.backgroundTask.searching);
        ActionController searchHelper = (Integer.parseInt("0") != 0 ? null : this.backgroundTask.getMainActivity().getActionBarController()).getSearchHelper();
        searchHelper.setQuery(Integer.parseInt("0") != 0 ? null : "");
        searchHelper = this.backgroundTask.getMainActivity().getActionBarController().getSearchHelper();
        searchHelper.showMessage(this.backgroundTask.getString(R.string.searchresults, this.query));
    }

    public Void sortInBackground(Void... params) {
        try {
            Collections.sort(FileListFragment.getFileList(this.backgroundTask), new FileListSorter(this.backgroundTask.dirSortMode, this.backgroundTask.sortType, this.backgroundTask.sortDirection));
            return null;
        } catch (SortTaskException e) {
            return null;
        }
    }
}
