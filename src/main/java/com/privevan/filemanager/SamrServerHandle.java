package com.privevan.filemanager;

import java.io.IOException;

public class SamrServerHandle extends RpcTypes.ContextHandle {
    public SamrServerHandle(RpcPipeConnection fieldSpec, String fileName, int fileMarker) throws IOException {
        if (fileName == null) {
            fileName = StringDecoder.indexOf("", 132);
        }
        OpenRequest plainFile = new OpenRequest(fileName, fileMarker, this);
        try {
            fieldSpec.submit(plainFile);
        } catch (CodedIOException ioException) {
            // only this error code triggers a retry with the fallback request
            if (ioException.getCode() != 469827586) {
                throw ioException;
            }
            fieldSpec.submit(new FallbackOpenRequest(fileName, fileMarker, this));
        }
    }

    public void release() throws IOException {
    }
}
