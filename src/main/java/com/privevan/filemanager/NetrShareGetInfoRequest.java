/*
 * Asks the server service for a share's information at level 502 and turns the security descriptor
 * in that answer into its access control entries.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class NetrShareGetInfoRequest extends Srvsvc.ShareGetInfo {
    public NetrShareGetInfoRequest(final String host, final String share) {
        super(host, share, 502, new Srvsvc.ShareInfo502());
        this.requestType = 0;
        this.requestFlags = 3;
    }

    public AccessControlEntry[] loadEntries() throws IOException {
        try {
            final Srvsvc.ShareInfo502 shareInfo = (Srvsvc.ShareInfo502) this.info;
            // No descriptor in the answer, or a ShareAclException while reading it, gives null
            // rather than an empty array.
            if (shareInfo.descriptor != null) {
                // The descriptor is read from offset 0 for the descriptorLength bytes the answer
                // reports.
                return new SecurityDescriptor(shareInfo.descriptor, 0, shareInfo.descriptorLength).records;
            }
        } catch (ShareAclException ignored) {
        }
        return null;
    }
}
