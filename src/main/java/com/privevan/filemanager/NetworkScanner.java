package com.privevan.filemanager;

import android.os.Handler;
import android.os.Looper;

import com.privevan.filemanager.utils.ComputerParcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Searches the /24 network of an address for computers that answer a NetBIOS node status query,
 * off the main thread; each one found is handed to the search dialog on the main thread.
 */
public class NetworkScanner {
    private static final int THREADS = 32;
    /** NetBIOS name type of the file server service. */
    private static final int TYPE_SERVER = 0x20;

    private final SmbSearchHandler searchHandler;
    private final byte[] base;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private ExecutorService pool;

    public NetworkScanner(SmbSearchHandler searchHandler, InetAddress address) {
        this.searchHandler = searchHandler;
        this.base = address.getAddress();
    }

    public void start() {
        new Thread(new SafeRunnable(this), "SmbSearch").start();
    }

    public void stop() {
        stopped = true;
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** The search, off the main thread. */
    public void execute() {
        pool = Executors.newFixedThreadPool(THREADS);
        for (int i = 1; i < 255; i++) {
            final String ip = (base[0] & 0xff) + "." + (base[1] & 0xff) + "." + (base[2] & 0xff) + "." + i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (stopped) {
                        return;
                    }
                    ComputerParcelable computer = query(ip);
                    if (computer != null && !stopped) {
                        handler.post(new ComputerActionRunnable(NetworkScanner.this, computer));
                    }
                }
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    searchHandler.onSearchFinished();
                }
            }
        });
    }

    /** @return the computer at that address, null when none answers */
    private static ComputerParcelable query(String ip) {
        try {
            NetbiosAddress[] names = ((NetbiosAddress) NetbiosAddress.fromLiteral(ip)).getNodeStatus();
            String name = null;
            for (NetbiosAddress entry : names) {
                if (!entry.group && (name == null || entry.name.type == TYPE_SERVER)) {
                    name = entry.name.text.trim();
                    if (entry.name.type == TYPE_SERVER) {
                        break;
                    }
                }
            }
            return new ComputerParcelable(name == null ? ip : name, ip);
        } catch (UnknownHostException | RuntimeException e) {
            return null;
        }
    }

    /** A computer was found; on the main thread. */
    public void process(ComputerParcelable computer) {
        if (!stopped) {
            searchHandler.addComputer(computer);
        }
    }
}
