/*
 * Defers a file rename as a Runnable: the constructor captures the fragment, file and EditText,
 * and run hands them to renamer.rename, ending normally even when that call throws TaskException.
 */
package com.privevan.filemanager;

import android.widget.EditText;

import com.privevan.filemanager.filesystem.HybridFileParcelable;

public final class FileRenameRunnable implements Runnable {

    private final FileListFragment renamer;
    private final HybridFileParcelable file;
    private final EditText editText;

    public FileRenameRunnable(FileListFragment renamer, HybridFileParcelable hybridFileParcelable,
                              EditText editText) {
        this.renamer = renamer;
        this.file = hybridFileParcelable;
        this.editText = editText;
    }

    @Override
    public void run() {
        try {
            renamer.rename(file, editText);
        } catch (TaskException e) {
        }
    }
}
