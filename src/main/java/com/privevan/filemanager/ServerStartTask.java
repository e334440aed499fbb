package com.privevan.filemanager;

import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

/**
 * Starts the FTP server of a service, off the main thread (run through {@link ServerStartRunnable}).
 */
public class ServerStartTask {
    private final FtpService service;

    public ServerStartTask(FtpService service) {
        this.service = service;
    }

    public void complete() {
        service.startServer();
    }
}
