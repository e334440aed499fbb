package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

/**
 * Starts the FTP service again once the server stopped for a restart has gone down; until then
 * it checks again after a short delay (through {@link DeferredRestartRunnable}).
 */
public class ServerRestartTask {
    private static final long DELAY_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServerRestartTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stops the FTP service and schedules its start. */
    public void restart() {
        context.stopService(new Intent(context, FtpService.class));
        handler.postDelayed(new DeferredRestartRunnable(this), DELAY_MS);
    }

    public void complete() {
        if (FtpService.isRunning()) {
            handler.postDelayed(new DeferredRestartRunnable(this), DELAY_MS);
            return;
        }
        new InvokeTaskRunnable(new ActionController.ServerStartTask(context, new Intent(context, FtpService.class))).run();
    }
}
