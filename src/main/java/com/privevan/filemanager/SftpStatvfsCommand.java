package com.privevan.filemanager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.schmizz.sshj.common.Buffer;
import net.schmizz.sshj.sftp.SFTPClient;
import net.schmizz.sshj.sftp.SFTPException;

/**
 * Asks an SFTP server for the disk figures of the file system holding a path, with the extended
 * request that {@link SftpRequestFactory} builds.
 */
public class SftpStatvfsCommand extends SftpCommand {
    private static final int TIMEOUT_SECONDS = 30;

    public SftpStatvfsCommand(String path) {
        super(path, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T execute(SFTPClient client) throws IOException {
        try {
            return (T) new SftpRequestFactory.ExtendedReply(path, client.getSFTPEngine()
                    .request(SftpRequestFactory.newPathRequest(client, path))
                    .retrieve(TIMEOUT_SECONDS, TimeUnit.SECONDS));
        } catch (Buffer.BufferException e) {
            throw new SFTPException(e.getMessage());
        }
    }
}
