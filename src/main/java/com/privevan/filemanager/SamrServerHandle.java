/*
 * Connects to the samr server on construction, filling this handle from the answer. If the first
 * open call fails with an out-of-range operation fault, it sends the fallback request instead.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class SamrServerHandle extends RpcTypes.ContextHandle {
    public SamrServerHandle(RpcPipeConnection connection, String server, int access) throws IOException {
        if (server == null) {
            // A null server name is replaced with a built-in default before either call.
            server = StringDecoder.indexOf("", 132);
        }
        try {
            connection.submit(new OpenRequest(server, access, this));
        } catch (CodedIOException ioException) {
            // only this error code triggers a retry with the fallback request
            if (ioException.getCode() != RpcFaultCodes.FAULT_OP_RNG_ERROR) {
                throw ioException;
            }
            connection.submit(new FallbackOpenRequest(server, access, this));
        }
    }

    public void release() throws IOException {
    }
}
