package com.privevan.filemanager;

import java.io.IOException;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.sftp.SFTPClient;

/**
 * Opens an SFTP session on a connected SSH client and runs an {@link SftpCommand} in it.
 */
public class SftpSessionOperation extends SshOperation {
    private final SftpCommand command;

    public SftpSessionOperation(SftpCommand command) {
        super("sftp " + command.path);
        this.command = command;
    }

    @Override
    public <T> T execute(SSHClient client) throws IOException {
        SFTPClient sftp = client.newSFTPClient();
        try {
            return command.execute(sftp);
        } finally {
            sftp.close();
        }
    }
}
