package com.privevan.filemanager;

import java.io.IOException;

public class NetrShareGetInfoRequest extends Srvsvc.ShareGetInfo {
    public NetrShareGetInfoRequest(final String host, final String command) {
        super(host, command, 502, new Srvsvc.ShareInfo502());
        this.requestType = 0;
        this.requestFlags = 3;
    }

    public AccessControlEntry[] loadEntries() throws IOException {
        try {
            final Srvsvc.ShareInfo502 decryptor = (Srvsvc.ShareInfo502) this.info;
            if (decryptor.descriptor != null) {
                return new SecurityDescriptor(decryptor.descriptor, 0, decryptor.descriptorLength).records;
            }
        } catch (ShareAclException checksumException4) {
        }
        return null;
    }
}
