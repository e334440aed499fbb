package com.privevan.filemanager;

/** Chooses the entries that a directory listing returns. */
public interface SelectionFilter {
    boolean matches(FileEntry entry) throws SmbException;
}
