/*
 * Defers opening one HybridFileParcelable through HybridFileOpener with a given Activity until run
 * is called, so it can be posted to a thread or handler; a FileOpenException is caught and
 * dropped.
 */
package com.privevan.filemanager;

import android.app.Activity;

import com.privevan.filemanager.filesystem.HybridFileParcelable;

public final class HybridFileOpenRunnable implements Runnable{

    private final HybridFileParcelable file;
    private final Activity activity;

    public HybridFileOpenRunnable(HybridFileParcelable file,Activity activity){
        this.file=file;
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            HybridFileOpener.open(file,activity);
        } catch (FileOpenException e) {
        }
    }
}
