/*
 * Runnable wrapper that passes the stored file and activity to FileOpener.open when run, so
 * opening can be handed to any executor or thread.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.filesystem.HybridFileParcelable;

public final class HybridFileOpenTask implements Runnable {

    private final HybridFileParcelable file;
    private final MainActivity activity;

    public HybridFileOpenTask(HybridFileParcelable file, MainActivity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A FileOpenException ends the run here and does not reach the thread running this
            // task.
            FileOpener.open(file, activity);
        } catch (FileOpenException e) {
        }
    }
}
