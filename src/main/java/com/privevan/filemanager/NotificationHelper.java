package com.privevan.filemanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shared settings of the app's notifications and their channels.
 */
public final class NotificationHelper {
    /** Notification type of the running FTP server. */
    public static final int TYPE_FTP = 1;
    public static final String CHANNEL_FTP_ID = "ftpChannel";

    private NotificationHelper() {
    }

    /**
     * Sets the category and priority of a notification of the given type and, from Android O on,
     * makes sure its channel exists.
     */
    public static void applyNotificationSettings(Context context, NotificationCompat.Builder builder, int type) {
        if (type == TYPE_FTP) {
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setChannelId(CHANNEL_FTP_ID);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getNotificationChannel(CHANNEL_FTP_ID) == null) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_FTP_ID,
                            context.getString(R.string.ftp_notif_title), NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);
                }
            }
        } else {
            throw new IllegalArgumentException("Unknown notification type " + type);
        }
    }
}
