/*
 * Calls complete on the ServerStartTask given at construction when run, and discards any
 * StartException so the runnable finishes normally.
 */
package com.privevan.filemanager;

public final class ServerStartRunnable implements Runnable {
    private final ServerStartTask task;

    public ServerStartRunnable(final ServerStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.complete();
        } catch (StartException e) {
        }
    }
}
