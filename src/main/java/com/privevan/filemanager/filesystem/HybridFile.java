package com.privevan.filemanager.filesystem;

import android.content.Context;

import com.privevan.filemanager.utils.OpenMode;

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
        return sizeOf(getFile());
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }
}
