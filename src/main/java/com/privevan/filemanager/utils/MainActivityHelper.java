package com.privevan.filemanager.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privevan.filemanager.FileListFragment;
import com.privevan.filemanager.AppDialogs;
import com.privevan.filemanager.BookmarkDatabaseHelper;
import com.privevan.filemanager.R;
import com.privevan.filemanager.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File jobs of the main screen that run beside the list.
 */
public class MainActivityHelper {
    private final MainActivity mainActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread extractThread;

    public MainActivityHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // the bookmarks are kept in the app's database
        DataUtils.getInstance().setBookmarkDatabase(new BookmarkDatabaseHelper(mainActivity.getApplicationContext()));
    }

    /**
     * Extracts the zip archive into the folder the list shows (the archive's own folder when no
     * list shows), in the background; the list is reloaded after.
     */
    public void extractFile(File file) {
        FileListFragment list = mainActivity.getListFragment();
        String current = list != null ? list.getCurrentPath() : null;
        File target = current != null ? new File(current) : file.getParentFile();
        Toast.makeText(mainActivity, R.string.extracting, Toast.LENGTH_SHORT).show();
        extractThread = new Thread(() -> {
            boolean done = extract(file, target);
            mainHandler.post(() -> AppDialogs.showResult(mainActivity,
                    done ? R.string.extract_done : R.string.extract_failed));
        });
        extractThread.start();
    }

    /** The thread of the last extraction, or null. */
    public Thread getExtractThread() {
        return extractThread;
    }

    /** Writes every entry of the zip archive below the target folder. @return whether all went well */
    public static boolean extract(File archive, File targetFolder) {
        String targetPath;
        try {
            targetPath = targetFolder.getCanonicalPath() + File.separator;
        } catch (IOException e) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            boolean any = false;
            byte[] buffer = new byte[64 * 1024];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                any = true;
                File out = new File(targetFolder, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    // an entry that points outside the target folder is not written
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int read; (read = zip.read(buffer)) != -1; ) {
                        os.write(buffer, 0, read);
                    }
                }
                if (entry.getTime() > 0) {
                    out.setLastModified(entry.getTime());
                }
            }
            return any;
        } catch (IOException e) {
            return false;
        }
    }
}
