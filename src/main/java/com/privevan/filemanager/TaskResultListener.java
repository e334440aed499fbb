package com.privevan.filemanager;

import android.support.v4.util.Pair;

import com.privevan.filemanager.utils.OnAsyncTaskFinished;

public final class TaskResultListener implements OnAsyncTaskFinished {

    private final FileListFragment fragment;

    private final String path;
    private final boolean flag;

    public TaskResultListener(FileListFragment fragment, String path, boolean flag) {
        this.fragment = fragment;
        this.path = path;
        this.flag = flag;
    }

    @Override
    public void onAsyncTaskFinished(Object result) {
        try {
            fragment.onTaskFinished(path, flag, (Pair) result);
        } catch (ResultException e) {
            // Do nothing
        }
    }
}
