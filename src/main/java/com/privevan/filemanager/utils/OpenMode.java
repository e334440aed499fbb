package com.privevan.filemanager.utils;

/**
 * Where a file lives: the local file system, a network share, a cloud drive, or the root shell.
 */
public enum OpenMode {
    UNKNOWN,
    FILE,
    SMB,
    SFTP,
    OTG,
    DROPBOX,
    BOX,
    GDRIVE,
    ONEDRIVE,
    ROOT
}
