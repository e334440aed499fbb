/*
 * Captures a file's name, path, size, date and permissions once, when the row is built, and
 * formats the size and date text at that point. All of these fields are final, so a later change
 * to the file does not show until a new row is built.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.text.format.Formatter;

import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.OpenMode;
import com.privevan.filemanager.utils.Utils;

import java.io.File;

/**
 * One row of the file list: a file and the texts shown for it.
 */
public class ListItem {

    public final String title;
    public final String path;
    public final String permissions;
    public final long sizeBytes;
    public final String sizeText;
    public final long date;
    public final String dateText;
    public final boolean isDirectory;
    private final HybridFileParcelable baseFile;

    public ListItem(Context context, HybridFileParcelable file) {
        baseFile = file;
        title = file.getName();
        path = file.getPath();
        isDirectory = file.isDirectory();
        sizeBytes = file.getSize();
        // Directories get an empty size text instead of a formatted byte count.
        sizeText = isDirectory ? "" : Formatter.formatFileSize(context, sizeBytes);
        date = file.getDate();
        dateText = Utils.getDate(date);
        File f = file.getFile();
        // Builds an ls-style string from the local File: a readable, writable, executable
        // directory gives drwx, and a read-only file gives -r--.
        permissions = (isDirectory ? "d" : "-") + (f.canRead() ? "r" : "-")
                + (f.canWrite() ? "w" : "-") + (f.canExecute() ? "x" : "-");
    }

    public HybridFileParcelable getBaseFile() {
        return baseFile;
    }

    public OpenMode getMode() {
        return baseFile.getMode();
    }

    public HybridFileParcelable toHybridFile() {
        return baseFile;
    }
}
