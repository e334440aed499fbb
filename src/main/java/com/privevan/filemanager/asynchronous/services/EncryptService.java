/*
 * Encrypts or decrypts one file per start command on a new worker thread through
 * EncryptDecryptUtils, using the password from the intent. The source path comes from an explicit
 * extra or from a HybridFileParcelable found in the extras; the output goes to the target folder
 * or to the source's own folder. When the job ends, lastResult takes the outcome. Then, on the
 * main thread, a toast is shown, EncryptDecryptUtils.onCryptFinished gets the file, and this start
 * id is stopped.
 */
package com.privevan.filemanager.asynchronous.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.privevan.filemanager.R;
import com.privevan.filemanager.filesystem.HybridFileParcelable;
import com.privevan.filemanager.utils.files.EncryptDecryptUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Encrypts a file into a new file, or decrypts one back, with the password the intent carries.
 * A failed run leaves no file behind.
 */
public class EncryptService extends Service {
    public static final String EXTRA_SOURCE_PATH = "crypt_source_path";
    public static final String EXTRA_TARGET_FOLDER = "crypt_target_folder";
    public static final String EXTRA_PASSWORD = "crypt_password";
    public static final String EXTRA_DECRYPT = "crypt_decrypt";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread worker;
    private File lastResult;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Without an intent there is no job, so this start is closed at once.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String source = sourcePath(intent);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        boolean decrypt = intent.getBooleanExtra(EXTRA_DECRYPT, false);
        String targetFolder = intent.getStringExtra(EXTRA_TARGET_FOLDER);
        worker = new Thread(() -> {
            File result = null;
            // A missing source or password skips the work and reports failure, because result
            // stays null.
            if (source != null && password != null) {
                File sourceFile = new File(source);
                File folder = targetFolder != null ? new File(targetFolder) : sourceFile.getParentFile();
                try {
                    result = decrypt ? EncryptDecryptUtils.decrypt(sourceFile, folder, password)
                            : EncryptDecryptUtils.encrypt(sourceFile, folder, password);
                } catch (GeneralSecurityException | IOException e) {
                    // Any crypto or I/O error ends as a null result, which selects the failure
                    // message below.
                    result = null;
                }
            }
            // The lambda posted to the main thread needs an effectively final copy of result.
            File done = result;
            lastResult = done;
            mainHandler.post(() -> {
                int message = done != null ? (decrypt ? R.string.crypt_decrypted : R.string.crypt_encrypted)
                        : (decrypt ? R.string.crypt_decryption_fail : R.string.crypt_encryption_fail);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                EncryptDecryptUtils.onCryptFinished(done);
                // stopSelf(startId) ends the service only if no later start command has arrived,
                // so a second job still running keeps it alive.
                stopSelf(startId);
            });
        });
        worker.start();
        return START_NOT_STICKY;
    }

    /** The path put by {@link EncryptDecryptUtils}, else that of the file the intent carries. */
    private String sourcePath(Intent intent) {
        String path = intent.getStringExtra(EXTRA_SOURCE_PATH);
        Bundle extras = intent.getExtras();
        if (path != null || extras == null) {
            return path;
        }
        // The Bundle needs this app's class loader to rebuild a HybridFileParcelable from its
        // extras; the first one met in keySet order is used.
        extras.setClassLoader(getClassLoader());
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof HybridFileParcelable) {
                return ((HybridFileParcelable) value).getPath();
            }
        }
        return null;
    }

    /** The thread of the last job, or null. */
    public Thread getWorker() {
        return worker;
    }

    /** The file the last job wrote, null when it failed. */
    public File getLastResult() {
        return lastResult;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
