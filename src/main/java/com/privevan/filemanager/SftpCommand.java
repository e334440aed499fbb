/*
 * Base for SFTP operations on one path. Subclasses implement execute against an SSHJ SFTPClient
 * and return a type the caller chooses. The recursive flag defaults to true.
 */
package com.privevan.filemanager;

import java.io.IOException;

import net.schmizz.sshj.sftp.SFTPClient;

abstract public class SftpCommand {
    public final String path;
    public final boolean recursive;

    public SftpCommand(String path) {
        this(path, true);
    }

    public SftpCommand(String path, boolean recursive) {
        this.path = path;
        this.recursive = recursive;
    }

    abstract public <T> T execute(final SFTPClient client) throws IOException;
}
