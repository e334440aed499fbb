/*
 * Lets a server start task run wherever a Runnable is accepted; unchecked exceptions other than
 * ServiceStartException still escape run.
 */
package com.privevan.filemanager;

/** Runs the wrapped task, ignoring {@link ServiceStartException}. */
public final class InvokeTaskRunnable implements Runnable {
    private final ActionController.ServerStartTask task;

    public InvokeTaskRunnable(ActionController.ServerStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try { task.execute(); } catch (ServiceStartException ignored) {}
    }
}
