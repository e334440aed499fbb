package com.privevan.filemanager;

import java.io.IOException;

public class RemoteCommandSession extends RemoteService.ShareGetInfo {
    public RemoteCommandSession(final String host, final String command) {
        super(host, command, 502, new RemoteService.ShareInfo502());
        this.requestType = 0;
        this.requestFlags = 3;
    }

    public AccessControlEntry[] loadEntries() throws IOException {
        try {
            final RemoteService.ShareInfo502 decryptor = (RemoteService.ShareInfo502) this.info;
            if (decryptor.descriptor != null) {
                return new RecordSet(decryptor.descriptor, 0, decryptor.descriptorLength).records;
            }
        } catch (ShareAclException checksumException4) {
        }
        return null;
    }
}
