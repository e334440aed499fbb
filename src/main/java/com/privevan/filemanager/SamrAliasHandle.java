package com.privevan.filemanager;

import java.io.IOException;

public class SamrAliasHandle extends RpcTypes.ContextHandle {

  public SamrAliasHandle(RpcPipeConnection surface, SamrDomainHandle trans, int timeInMs, int delayInMs)
      throws IOException {
    
    SamrOpenAliasRequest throwingTransferTask =
        new SamrOpenAliasRequest(trans, timeInMs, delayInMs, this);

    surface.accept(throwingTransferTask);

    int code = throwingTransferTask.errorCode;
    if (code != 0) {
      throw new SmbException(code, false);
    }

  }

  public void close() throws IOException {

  }

}
