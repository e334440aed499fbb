/*
 * Runnable wrapper that calls execute on the FileListFragment given at construction each time it
 * runs, and ends without rethrowing when execute throws TaskException.
 */
package com.privevan.filemanager;

public final class BackgroundTaskRunner implements Runnable {

    private final FileListFragment task;

    public BackgroundTaskRunner(FileListFragment task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.execute();
        } catch (TaskException e) {
        }
    }
}
