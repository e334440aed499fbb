package com.privevan.filemanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.schmizz.sshj.sftp.RemoteResourceInfo;
import net.schmizz.sshj.sftp.SFTPClient;

/**
 * Lists the names in a folder of an SFTP server, sorted, folders marked with a trailing "/".
 */
public class SftpListCommand extends SftpCommand {

    public SftpListCommand(String path) {
        super(path, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T execute(SFTPClient client) throws IOException {
        List<String> names = new ArrayList<>();
        for (RemoteResourceInfo info : client.ls(path)) {
            names.add(info.isDirectory() ? info.getName() + "/" : info.getName());
        }
        Collections.sort(names);
        return (T) names;
    }
}
