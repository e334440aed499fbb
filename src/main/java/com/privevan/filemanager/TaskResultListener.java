/*
 * Completion listener that passes the result, cast to a Pair, to the fragment's onTaskFinished,
 * along with the path and keep-position flag given at construction.
 */
package com.privevan.filemanager;

import android.support.v4.util.Pair;

import com.privevan.filemanager.utils.OnAsyncTaskFinished;

public final class TaskResultListener implements OnAsyncTaskFinished {

    private final FileListFragment fragment;

    private final String path;
    private final boolean keepPosition;

    public TaskResultListener(FileListFragment fragment, String path, boolean keepPosition) {
        this.fragment = fragment;
        this.path = path;
        this.keepPosition = keepPosition;
    }

    @Override
    public void onAsyncTaskFinished(Object result) {
        // The result must be a Pair or null for the cast; a ResultException from the fragment is
        // ignored.
        try {
            fragment.onTaskFinished(path, keepPosition, (Pair) result);
        } catch (ResultException e) {
            // Do nothing
        }
    }
}
