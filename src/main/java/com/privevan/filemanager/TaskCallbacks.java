package com.privevan.filemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks waiting for the list's loading to finish.
 */
public class TaskCallbacks {

    public interface Callback {
        void onFinished();
    }

    private final List<Callback> pending = new ArrayList<>();
    private boolean busy;

    public void started() {
        busy = true;
    }

    /** Loading finished: runs and forgets the waiting callbacks. */
    public void finished() {
        busy = false;
        List<Callback> ready = new ArrayList<>(pending);
        pending.clear();
        for (Callback callback : ready) callback.onFinished();
    }

    /** Runs the callback now, or once the current loading has finished. */
    public void whenFinished(Callback callback) {
        if (busy) pending.add(callback);
        else callback.onFinished();
    }
}
