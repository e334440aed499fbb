/*
 * Works with the SMB file streamer. run hands the file and its size to the shared Streamer, then
 * posts a HybridFileOpenRunnable for the same file to the UI thread. launchFile is separate: it
 * builds an intent whose data is a prefix from StringUtils.concat followed by the file's encoded
 * local path. The intent is typed by MimeTypeResolver and started only when some activity resolves
 * it.
 */
package com.privevan.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.SmbStreamer.Streamer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.List;

public final class SmbStreamLauncher extends Thread {
    public final Activity activity;
    public final HybridFileParcelable file;
    public final Streamer streamer;

    public SmbStreamLauncher(Streamer streamer, HybridFileParcelable parcelable, Activity activity) {
        this.streamer = streamer;
        this.file = parcelable;
        this.activity = activity;
    }

    /**
     * If no activity resolves the intent, smb_launch_error is shown and nothing starts. An
     * ActivityNotFoundException is only printed.
     */
    public static final void launchFile(HybridFileParcelable hybridFileParcelable, Activity activity) {
        File file;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String concat = StringUtils.concat(Integer.parseInt("0") != 0 ? 1 : 899, "");
            if (Integer.parseInt("0") != 0) {
                file = null;
            } else {
                stringBuilder.append(concat);
                file = new File(Uri.parse(hybridFileParcelable.getPath()).getPath());
            }
            Uri fromFile = Uri.fromFile(file);
            if (Integer.parseInt("0") != 0) {
                fromFile = null;
            } else {
                // The path is appended percent-encoded, so a space is written as %20.
                stringBuilder.append(fromFile.getEncodedPath());
            }
            Uri parse = Uri.parse(Integer.parseInt("0") != 0 ? null : stringBuilder.toString());
            Intent intent = Integer.parseInt("0") != 0 ? null : new Intent(StringDecoder.indexOf("", 182));
            if (Integer.parseInt("0") == 0) {
                // The MIME type comes from the original path and directory flag, not from the
                // rebuilt data URI.
                intent.setDataAndType(parse, MimeTypeResolver.getMimeType(hybridFileParcelable.getPath(), hybridFileParcelable.isDirectory()));
            }
            PackageManager packageManager = Integer.parseInt("0") != 0 ? null : activity.getPackageManager();
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            // A null or empty result means no installed app takes this intent.
            if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.smb_launch_error), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            Streamer localStreamer = this.streamer;
            FileEntry fileEntry = Integer.parseInt("0") != 0 ? null : new FileEntry(this.file.getPath());
            long size = Integer.parseInt("0") != 0 ? 0 : this.file.getSize();
            if (Integer.parseInt("0") == 0) {
                // The stream source is set before the opener is posted, so the file is being
                // served when the opener runs.
                localStreamer.setStreamSrc(fileEntry, size);
            }
            // The opener touches the activity, so it runs on the UI thread rather than this one.
            this.activity.runOnUiThread(new HybridFileOpenRunnable(this.file, this.activity));
        } catch (Exception e) {
            // Any failure while building the FileEntry or setting the source is only printed. The
            // opener is not posted in that case.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
