/*
 * Runs the given BackgroundJob when the callback reports it has finished, and discards any
 * TaskException the run throws.
 */
package com.privevan.filemanager;

public final class TaskCallbackAdapter implements TaskCallbacks.Callback {
    private final BackgroundJob task;

    public TaskCallbackAdapter(BackgroundJob task) {
        this.task = task;
    }

    @Override
    public void onFinished() {
        try {
            task.execute();
        } catch (TaskException ignored) {
        }
    }
}
