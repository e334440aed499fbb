/*
 * Reads the whole stream behind a uri off the main thread and returns it as one UTF-8 string, or
 * null with an error code. doInBackground opens a FileInputStream for scheme-less or file uris and
 * goes through the ContentResolver otherwise, copies everything into memory and closes the stream
 * it opened. onPostExecute then hands the ReturnedValues to the listener.
 */
package com.privevan.filemanager.asynchronous.asynctasks;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import com.privevan.filemanager.utils.OnAsyncTaskFinished;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file (a file path or a content uri) in the background and hands its contents, or
 * the error, to the listener on the main thread.
 */
public class ReadFileTask extends AsyncTask<Void, Void, ReadFileTask.ReturnedValues> {

    public static final int NORMAL = 0;
    public static final int EXCEPTION_STREAM_NOT_FOUND = -1;
    public static final int EXCEPTION_IO = -2;

    /**
     * The contents read (null on error) and NORMAL or the error code.
     */
    public static class ReturnedValues {
        public final String fileContents;
        public final int error;

        public ReturnedValues(String fileContents, int error) {
            this.fileContents = fileContents;
            this.error = error;
        }
    }

    private final ContentResolver contentResolver;
    private final Uri uri;
    private final OnAsyncTaskFinished<ReturnedValues> listener;

    public ReadFileTask(ContentResolver contentResolver, Uri uri, OnAsyncTaskFinished<ReturnedValues> listener) {
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    protected ReturnedValues doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                    ? new FileInputStream(new File(uri.getPath()))
                    : contentResolver.openInputStream(uri);
            // ContentResolver.openInputStream can return null instead of throwing; that case is
            // reported like a missing file.
            if (in == null) {
                return new ReturnedValues(null, EXCEPTION_STREAM_NOT_FOUND);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once, after every chunk is gathered, keeps a multi-byte character that was
            // split across two 8192-byte reads intact.
            return new ReturnedValues(out.toString("UTF-8"), NORMAL);
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException one because FileNotFoundException is its
            // subclass; a missing path or uri becomes EXCEPTION_STREAM_NOT_FOUND, while any other
            // read error becomes EXCEPTION_IO.
            return new ReturnedValues(null, EXCEPTION_STREAM_NOT_FOUND);
        } catch (IOException e) {
            return new ReturnedValues(null, EXCEPTION_IO);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(ReturnedValues result) {
        // onPostExecute runs on the main thread, so the listener may touch views.
        listener.onAsyncTaskFinished(result);
    }
}
