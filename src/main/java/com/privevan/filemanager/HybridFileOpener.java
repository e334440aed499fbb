/*
 * Opens a file with another app. Paths starting with smb: go to SmbStreamLauncher. Local files
 * whose MIME type resolves to the catch-all type get the app's open-as dialog, and every other
 * path becomes an ACTION_VIEW intent with read permission granted. When no activity takes the
 * intent, a short toast reports it instead of the exception escaping.
 */
package com.privevan.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.files.FileUtils;

import java.io.File;

/**
 * Starts the viewer for a file's MIME type.
 */
public final class HybridFileOpener {
    private HybridFileOpener() {
    }

    public static void open(HybridFileParcelable file, Activity activity) {
        String path = file.getPath();
        if (path.startsWith("smb:")) {
            // a shared file is played from the local stream that SmbStreamLauncher set up
            SmbStreamLauncher.launchFile(file, activity);
            return;
        }
        String type = MimeTypeResolver.getMimeType(path, file.isDirectory());
        // Paths starting with a slash are local files and are wrapped as file URIs, while anything
        // else is parsed as a URI already.
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        if (MimeTypeResolver.ALL_MIME_TYPES.equals(type) && path.startsWith("/")) {
            FileUtils.showOpenAsDialog(new File(path), activity, false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }
}
