package com.privevan.filemanager;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.filesystem.HybridFile;

/**
 * Works out the size of the shown folder off the main thread and reports it in the bar below the
 * toolbar (a long click on the path starts it).
 */
public class BackgroundJob {

    private final MainActivity activity;
    private final HybridFile folder;
    private long size = -1;

    public BackgroundJob(MainActivity activity, HybridFile folder) {
        this.activity = activity;
        this.folder = folder;
    }

    public static boolean handleLongClick(MainActivity activity, View view) {
        FileListFragment list = activity.getListFragment();
        if (list == null || list.getCurrentPath() == null) return false;
        BackgroundJob job = new BackgroundJob(activity, new HybridFile(list.openMode, list.getCurrentPath()));
        list.getTaskCallbacks().whenFinished(new TaskCallbackAdapter(job));
        return true;
    }

    public void execute() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new ExceptionSafeRunner(this));
    }

    /** First run (background): measures; second run (main thread): shows the size. */
    public void runJob() {
        if (size < 0) {
            size = folder.folderSize(activity);
            activity.runOnUiThread(new MethodRunnable(this));
        } else {
            activity.getActionBarController().getSearchHelper().showMessage(activity.getString(
                    R.string.main_folder_size, folder.getName(), Formatter.formatFileSize(activity, size)));
        }
    }
}
