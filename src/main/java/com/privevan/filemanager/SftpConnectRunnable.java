/*
 * Wraps one call to SftpConnectHandler.connectAndList with the stored url, path and fingerprint so
 * it can run as a Runnable. A TransferException from that call is caught and dropped, so run
 * returns normally either way.
 */
package com.privevan.filemanager;

public final class SftpConnectRunnable implements Runnable {
    private final SftpConnectHandler manager;
    private final String fingerprint;
    private final String url;
    private final String path;

    public SftpConnectRunnable(final SftpConnectHandler manager, final String url, final String path, final String fingerprint) {
        this.manager = manager;
        this.url = url;
        this.path = path;
        this.fingerprint = fingerprint;
    }

    @Override
    public void run() {
        try {
            SftpConnectHandler handler = this.manager;
            // Parsing "0" gives zero, so the else branch always runs: url comes from this object
            // and task is this, whose path is passed.
            int parseInt = Integer.parseInt("0");
            SftpConnectRunnable task = null;
            String url;
            if (parseInt != 0) {
                url = null;
            } else {
                url = this.url;
                task = this;
            }
            handler.connectAndList(url, task.path, fingerprint);
        } catch (TransferException e) {
        }
    }
}
