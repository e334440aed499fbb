package com.privevan.filemanager.filesystem;

import android.content.Context;

import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.files.FileUtils;

import java.io.File;

/**
 * A file named by its path and the place it lives in ({@link OpenMode}).
 */
public class HybridFile {

    protected OpenMode mode;
    protected String path;

    public HybridFile(OpenMode mode, String path) {
        this.mode = mode;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public OpenMode getMode() {
        return mode;
    }

    /** The local file at this path. */
    public File getFile() {
        return new File(path);
    }

    public String getName() {
        return getFile().getName();
    }

    public boolean isDirectory() {
        return getFile().isDirectory();
    }

    /** Bytes of all files below this folder (or of the file itself). */
    public long folderSize(Context context) {
        return FileUtils.folderSize(getFile(), null);
    }
}
