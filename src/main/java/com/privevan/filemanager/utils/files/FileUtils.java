package com.privevan.filemanager.utils.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.AppTheme;
import com.privevan.filemanager.MimeTypeResolver;
import com.privevan.filemanager.R;
import com.privevan.filemanager.OpenAsChoiceListener;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.utils.OpenMode;

import java.io.File;
import java.util.ArrayList;

/**
 * File helpers for sharing, opening and measuring files.
 */
public final class FileUtils {

    /** The MIME types offered by the "open as" list, in its order. */
    public static final String[] OPEN_AS_TYPES = {"text/*", "image/*", "video/*", "audio/*", "*/*"};

    private FileUtils() {
    }

    /** Reports the bytes counted so far while a folder is measured. */
    public interface OnProgressUpdate<T> {
        void onUpdate(T data);
    }

    /**
     * @return the size of the file, or of all the files below the folder
     */
    public static long folderSize(File directory, OnProgressUpdate<Long> updateState) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files == null) {
            return directory.isFile() ? directory.length() : 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                length += file.length();
            } else {
                length += folderSize(file, null);
            }
            if (updateState != null) {
                updateState.onUpdate(length);
            }
        }
        return length;
    }

    /**
     * Opens the file in an app the user picks for its MIME type. A file whose type is unknown
     * gets the "open as" list first.
     */
    public static void openWith(File file, FragmentActivity activity, boolean useNewStack) {
        String type = MimeTypeResolver.getMimeType(file.getPath(), file.isDirectory());
        if (MimeTypeResolver.ALL_MIME_TYPES.equals(type)) {
            showOpenAsDialog(file, activity, useNewStack);
            return;
        }
        openWith(file, activity, type, useNewStack);
    }

    /** Offers the kinds of viewer for a file; {@link OpenAsChoiceListener} opens the one chosen. */
    public static MaterialDialog showOpenAsDialog(File file, Context context, boolean useNewStack) {
        return new MaterialDialog.Builder(context)
                .title(R.string.open_as)
                .items(R.array.open_as_types)
                .itemsCallbackSingleChoice(-1, OpenAsChoiceListener.INSTANCE)
                .tag(new Object[]{file, useNewStack})
                .show();
    }

    /** Starts the chooser of the apps that view the given type. */
    public static void openWith(File file, Context context, String type, boolean useNewStack) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.open_with_title));
        if (useNewStack || !(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares files with an app the user picks; one type is given when all files share it. */
    public static void shareFiles(ArrayList<File> files, MainActivity activity, AppTheme appTheme, int accentColor) {
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (File file : files) {
            uris.add(Uri.fromFile(file));
            String fileType = MimeTypeResolver.getMimeType(file.getPath(), file.isDirectory());
            if (type == null) {
                type = fileType;
            } else if (!type.equals(fileType)) {
                String major = type.substring(0, type.indexOf('/'));
                type = fileType.startsWith(major + "/") ? major + "/*" : MimeTypeResolver.ALL_MIME_TYPES;
            }
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type == null ? MimeTypeResolver.ALL_MIME_TYPES : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent);
    }

    /** Shares the location of a file kept by a cloud service as text. */
    public static void shareCloudFile(String path, OpenMode openMode, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, openMode.name());
        intent.putExtra(Intent.EXTRA_TEXT, path);
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_with));
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }
}
