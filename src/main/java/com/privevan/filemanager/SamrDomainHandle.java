/*
 * Opens a domain on construction: the answer fills this handle's 20 bytes, and a nonzero status
 * becomes an SmbException.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class SamrDomainHandle extends RpcTypes.ContextHandle {

    public SamrDomainHandle(RpcPipeConnection connection, SamrServerHandle serverHandle,
                           int access, RpcTypes.RpcSid domainId) throws IOException {
        SamrOpenDomainRequest request = new SamrOpenDomainRequest(serverHandle, access, domainId,
                this);
        connection.execute(request);
        if (request.status != 0) {
            throw new SmbException(request.status, false);
        }
    }

    public void finish() throws IOException { }
}
