package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.OpenMode;

import java.io.File;

/**
 * Opens a clicked item of the main list: a folder is listed, a zip archive is offered for
 * extraction, an app package for installing, any other file goes to its viewer.
 */
public final class FileOpener {
    private FileOpener() {
    }

    public static void open(HybridFileParcelable file, MainActivity activity) {
        if (file.getMode() == OpenMode.SMB && !file.isDirectory()) {
            SmbConnectHandler.stream(file, activity);
            return;
        }
        if (file.isDirectory()) {
            FileListFragment list = activity.getListFragment();
            if (list != null) {
                list.loadList(file.getPath());
            }
            return;
        }
        String extension = MimeTypeResolver.getExtension(file.getPath());
        if (extension.equals("zip") || extension.equals("jar")) {
            AppDialogs.showArchiveDialog(new File(file.getPath()), activity);
            return;
        }
        if (extension.equals("apk")) {
            AppDialogs.showPackageDialog(new File(file.getPath()), activity);
            return;
        }
        HybridFileOpener.open(file, activity);
    }
}
