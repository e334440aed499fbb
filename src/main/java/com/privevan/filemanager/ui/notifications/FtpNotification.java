/*
 * Receives broadcasts and either clears this app's notifications or posts an ongoing notification
 * showing the FTP server's address. onReceive compares the intent action against two strings
 * returned by StringUtils and StringDecoder. The second branch reads a boolean extra telling
 * whether a tile started the server and passes it to showNotification. showNotification builds the
 * URL from the stored port, the secure flag and the device's local address, then posts
 * notification id 5, adding a stop action on Jelly Bean or later unless a tile started the server.
 */
package com.privevan.filemanager.ui.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.privevan.filemanager.R;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.asynchronous.services.ftp.FtpService;
import com.privevan.filemanager.StringDecoder;
import com.privevan.filemanager.StringUtils;
import com.privevan.filemanager.FtpNotificationException;
import com.privevan.filemanager.NotificationHelper;

import java.net.InetAddress;

public class FtpNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The actions are checked in order, and an action matching neither string does
            // nothing.
            if (action.equals(StringUtils.concat(156, ""))) {
                cancelNotifications(context);
            } else if (action.equals(StringDecoder.indexOf("", 8))) {
                // The extra defaults to false when absent, so the stop action is shown unless the
                // sender marks a tile start.
                showNotification(context, intent.getBooleanExtra(StringDecoder.indexOf("", 184), false));
            }
        } catch (FtpNotificationException e) {
        }
    }

    /**
     * This cancels every notification the app has posted, not only the FTP one.
     */
    private final void cancelNotifications(Context context) {
        ((NotificationManager) context.getSystemService(StringDecoder.indexOf("", 3))).cancelAll();
    }

    private final void showNotification(Context context, boolean isStartedByTile) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.indexOf("", 118));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no preference is stored, the port falls back to FtpService.DEFAULT_PORT and the
        // secure flag to false.
        int port = sharedPreferences.getInt(StringUtils.concat(-56, ""), FtpService.DEFAULT_PORT);
        boolean secure = sharedPreferences.getBoolean(StringUtils.concat(6, ""), false);
        InetAddress address = FtpService.getLocalInetAddress(context);
        StringBuilder urlBuilder = new StringBuilder();
        // The scheme prefix is chosen by the secure flag, followed by the host address and the
        // port.
        urlBuilder.append(secure ? StringUtils.concat(30, "") : StringDecoder.indexOf("", 63))
                .append(address.getHostAddress()).append("").append(port).append("");
        String url = urlBuilder.toString();

        String ticker = context.getString(R.string.ftp_notif_starting);
        int icon = R.drawable.ic_ftp_light;
        long when = System.currentTimeMillis();
        String contentTitle = context.getString(R.string.ftp_notif_title);
        String contentText = String.format(context.getString(R.string.ftp_notif_text), url);
        Intent intentRun = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one.
        intentRun.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentRun, 0);
        // setOngoing keeps the notification from being swiped away, so it stays until
        // cancelNotifications runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringUtils.concat(-47, ""))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setWhen(when)
                .setOngoing(true);

        // The helper changes the builder, so it must run before build.
        NotificationHelper.applyNotificationSettings(context, builder, NotificationHelper.TYPE_FTP);

        Notification notification;
        if (!isStartedByTile && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String actionTitle = context.getString(R.string.ftp_notif_stop_server);
            Intent intentStop = new Intent(StringDecoder.indexOf("", 63)).setPackage(context.getPackageName());
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(context, 0, intentStop, PendingIntent.FLAG_ONE_SHOT);
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, actionTitle,
                    broadcastIntent);
            builder.setShowWhen(false);
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // The fixed id 5 means each call replaces the previous FTP notification instead of adding
        // another.
        notificationManager.notify(5, notification);
    }

}
