package com.privevan.filemanager;

public final class ReleaseRunnable implements Runnable {
    private final ServerStartTask task;

    public ReleaseRunnable(final ServerStartTask task) {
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
