package com.privevan.filemanager;

public final class DeferredStopRunnable implements Runnable {
    private final ServerRestartTask task;

    public DeferredStopRunnable(ServerRestartTask task) {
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
