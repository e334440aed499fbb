package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

import org.apache.ftpserver.FtpServer;

/**
 * Stops a running FTP server, off the main thread (run through {@link CloseRunnable}).
 */
public class ServerShutdownTask {
    private final FtpService service;
    private final FtpServer server;

    public ServerShutdownTask(FtpService service, FtpServer server) {
        this.service = service;
        this.server = server;
    }

    public void complete() {
        service.stopServer(server);
    }
}
