package com.privevan.filemanager;

import com.privevan.filemanager.activities.MainActivity;

/**
 * Notifies the main activity when the permission is granted.
 */

public final class MainPermissionListener implements PermissionHandler.OnPermissionGrantedListener{
    private final MainActivity mainActivity;
    public MainPermissionListener(MainActivity mainActivity) { this.mainActivity = mainActivity; } // pass the main activity here
    @Override
    public void onPermissionGranted() {
        try
        {
            mainActivity.handlePermissionGranted();
        } catch (PermissionException e){
        }
    }
}
