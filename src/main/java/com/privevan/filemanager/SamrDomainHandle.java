package com.privevan.filemanager;

import java.io.IOException;

public class SamrDomainHandle extends RpcTypes.ContextHandle {

    public SamrDomainHandle(RpcPipeConnection fieldSpec, SamrServerHandle fallbackFileOpener,
                           int index, RpcTypes.RpcSid extras) throws IOException {
        SamrOpenDomainRequest prioritizedTask = new SamrOpenDomainRequest(fallbackFileOpener, index, extras,
                this);
        fieldSpec.execute(prioritizedTask);
        if (prioritizedTask.status != 0) {
            throw new SmbException(prioritizedTask.status, false);
        }
    }

    public void finish() throws IOException { }
}
