/*
 * Runs an Apache FtpServer while the service is started. onStartCommand launches startServer on a
 * new thread through ServerStartTask when no server runs, and onDestroy shuts the running one down
 * on another thread through ServerShutdownTask. The static volatile server field is shared by
 * these threads and by isRunning. Start and stop are both reported through package-scoped
 * broadcasts and through explicit ones to FtpNotification. The static helpers give the port, the
 * default folder, the hotspot state and the local IPv4 address.
 */
package com.privevan.filemanager.asynchronous.services.ftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.privevan.filemanager.CloseRunnable;
import com.privevan.filemanager.ServerStartRunnable;
import com.privevan.filemanager.ServerShutdownTask;
import com.privevan.filemanager.ServerStartTask;
import com.privevan.filemanager.ui.notifications.FtpNotification;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs an FTP server serving the chosen folder on the chosen port, while the service is started.
 */
public class FtpService extends Service {
    public static final int DEFAULT_PORT = 2211;
    public static final String DEFAULT_USERNAME = "";
    public static final String ANONYMOUS_USERNAME = "anonymous";

    public static final String KEY_PREFERENCE_PORT = "ftp_port";
    public static final String KEY_PREFERENCE_PATH = "ftp_path";
    public static final String KEY_PREFERENCE_USERNAME = "ftp_username";
    public static final String KEY_PREFERENCE_PASSWORD = "ftp_password";

    public static final String ACTION_STARTED = "com.privevan.filemanager.FTP_SERVER_STARTED";
    public static final String ACTION_STOPPED = "com.privevan.filemanager.FTP_SERVER_STOPPED";
    public static final String ACTION_FAILED = "com.privevan.filemanager.FTP_SERVER_FAILED";

    /**
     * The field is static so isRunning works without a service instance, and volatile because the
     * start and stop threads write it while other threads read it.
     */
    private static volatile FtpServer server;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skipping the start while a server runs makes repeated start commands share one server;
        // START_STICKY asks the system to recreate the service if it is killed.
        if (!isRunning()) {
            new Thread(new ServerStartRunnable(new ServerStartTask(this)), "FtpServerStart").start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The shutdown thread gets this local copy, so a later change to the field cannot change
        // which server it stops.
        FtpServer running = server;
        if (running != null) {
            new Thread(new CloseRunnable(new ServerShutdownTask(this, running)), "FtpServerStop").start();
        }
        super.onDestroy();
    }

    /**
     * Starts the server with the settings of the preferences; called off the main thread.
     * Sends {@link #ACTION_STARTED}, or {@link #ACTION_FAILED} and stops this service.
     */
    public void startServer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FtpServerFactory serverFactory = new FtpServerFactory();
        ConnectionConfigFactory connectionConfigFactory = new ConnectionConfigFactory();
        String username = preferences.getString(KEY_PREFERENCE_USERNAME, DEFAULT_USERNAME);
        String password = preferences.getString(KEY_PREFERENCE_PASSWORD, "");
        BaseUser user = new BaseUser();
        // When the stored username is empty, anonymous logins are turned on and the user is named
        // "anonymous" with no password. Otherwise anonymous logins are refused and the user gets
        // the stored name and password.
        if (username.isEmpty()) {
            connectionConfigFactory.setAnonymousLoginEnabled(true);
            user.setName(ANONYMOUS_USERNAME);
        } else {
            connectionConfigFactory.setAnonymousLoginEnabled(false);
            user.setName(username);
            user.setPassword(password);
        }
        serverFactory.setConnectionConfig(connectionConfigFactory.createConnectionConfig());
        // The user's home directory is the root the client sees; it defaults to the external
        // storage root.
        user.setHomeDirectory(preferences.getString(KEY_PREFERENCE_PATH, defaultPath()));
        List<Authority> authorities = new ArrayList<>();
        // WritePermission grants write access; without it the user could only read.
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        ListenerFactory listenerFactory = new ListenerFactory();
        // getPort falls back to DEFAULT_PORT, 2211, when no port is stored.
        listenerFactory.setPort(getPort(preferences));
        FtpServer ftpServer;
        try {
            serverFactory.getUserManager().save(user);
            serverFactory.addListener("default", listenerFactory.createListener());
            ftpServer = serverFactory.createServer();
            ftpServer.start();
        } catch (FtpException | RuntimeException e) {
            sendBroadcast(new Intent(ACTION_FAILED).setPackage(getPackageName()));
            stopSelf();
            return;
        }
        // The field is set only after start succeeds, so isRunning never sees a server that failed
        // to start.
        server = ftpServer;
        sendBroadcast(new Intent(ACTION_STARTED).setPackage(getPackageName()));
        // This second broadcast names the FtpNotification class explicitly, so it reaches that
        // receiver directly.
        sendBroadcast(new Intent(ACTION_STARTED).setClass(this, FtpNotification.class));
    }

    /** Stops the given server; called off the main thread. Sends {@link #ACTION_STOPPED}. */
    public void stopServer(FtpServer ftpServer) {
        ftpServer.stop();
        // The field is cleared only if it still holds this server, so a server started after this
        // one is not forgotten.
        if (server == ftpServer) {
            server = null;
        }
        sendBroadcast(new Intent(ACTION_STOPPED).setPackage(getPackageName()));
        sendBroadcast(new Intent(ACTION_STOPPED).setClass(this, FtpNotification.class));
    }

    public static boolean isRunning() {
        FtpServer running = server;
        // A server object that exists but has been stopped counts as not running.
        return running != null && !running.isStopped();
    }

    public static int getPort(SharedPreferences preferences) {
        return preferences.getInt(KEY_PREFERENCE_PORT, DEFAULT_PORT);
    }

    public static String defaultPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** @return whether this device shares its connection as a Wi-Fi hotspot */
    public static boolean isEnabledWifiHotspot(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        try {
            // isWifiApEnabled is looked up by reflection on the WifiManager class; if it is absent
            // or the call fails, the hotspot counts as off.
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the IPv4 address by which other devices of the local network reach this one; the
     * loopback address when there is none
     */
    public static InetAddress getLocalInetAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Only private-range IPv4 addresses (10.x, 172.16–31.x, 192.168.x) on
                    // interfaces that are up and not loopback qualify, and the first match in
                    // enumeration order wins.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read
        }
        // This is reached when no interface has such an address or the list can't be read.
        // NetworkInterface.getNetworkInterfaces can return null, which makes Collections.list
        // throw the caught NullPointerException.
        return InetAddress.getLoopbackAddress();
    }
}
