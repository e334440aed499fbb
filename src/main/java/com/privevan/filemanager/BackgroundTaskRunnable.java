package com.privevan.filemanager;

/**
 * A {@code Runnable} that runs the wrapped task.
 */
public final class BackgroundTaskRunnable implements Runnable {

    private final ActionTask task;

    /**
     * Instantiates a new {@code BackgroundTaskRunnable}.
     * @param task the task to wrap.
     */
    public BackgroundTaskRunnable(ActionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.runTask();
        } catch (StateError ignored) {
            // Ignored
        }
    }
}
