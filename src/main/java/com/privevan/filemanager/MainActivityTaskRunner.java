package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;

public final class MainActivityTaskRunner implements Runnable {

    private final MainActivity activity;
    private final String sourcePath;
    private final String destPath;
    private final String title;
    private final String options;

    public MainActivityTaskRunner(MainActivity ma, String sourcePath, String destPath, String title, String opt) {
        this.activity = ma;
        this.sourcePath = sourcePath;
        this.destPath = destPath;
        this.title = title;
        this.options = opt;
    }

    @Override
    public void run() {
        activity.runTask(sourcePath, destPath, title, options);
    }
}
