/*
 * Calls complete on the ServerShutdownTask given at construction when run, and discards any
 * ShutdownException it throws.
 */
package com.privevan.filemanager;

public final class CloseRunnable implements Runnable {
    private final ServerShutdownTask task;

    public CloseRunnable(final ServerShutdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.complete();
        } catch (ShutdownException e) {
        }
    }
}
