package com.privevan.filemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permission and tells the listener once it is granted.
 */
public class PermissionHandler {

    public static final int REQUEST_STORAGE = 77;
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    private final Activity activity;
    private final OnPermissionGrantedListener listener;

    public PermissionHandler(Activity activity, OnPermissionGrantedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Calls the listener now if the permission is held (from Android 13 on, apps get no storage
     * permission to ask for), else asks for it.
     */
    public void check() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    /** Passes the answer of the permission request on; true if it was ours. */
    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        }
        return true;
    }
}
