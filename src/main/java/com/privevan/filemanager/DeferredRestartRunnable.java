/*
 * Runs a ServerRestartTask's complete step as a Runnable; a RestartException thrown by it is
 * dropped.
 */
package com.privevan.filemanager;

public final class DeferredRestartRunnable implements Runnable {
    private final ServerRestartTask task;

    public DeferredRestartRunnable(ServerRestartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.complete();
        } catch (RestartException e) {
        }
    }
}
