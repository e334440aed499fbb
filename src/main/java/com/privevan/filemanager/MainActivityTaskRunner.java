/*
 * Runnable wrapper that stores four strings and an activity at construction, then forwards them
 * unchanged to MainActivity.runTask when run.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;

public final class MainActivityTaskRunner implements Runnable {

    private final MainActivity activity;
    private final String sourcePath;
    private final String destPath;
    private final String title;
    private final String options;

    /**
     * Values are stored as given, with no null or content checks, and every field is final.
     */
    public MainActivityTaskRunner(MainActivity activity, String sourcePath, String destPath, String title, String options) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.destPath = destPath;
        this.title = title;
        this.options = options;
    }

    @Override
    public void run() {
        // Arguments are passed in the same order the constructor takes them.
        activity.runTask(sourcePath, destPath, title, options);
    }
}
