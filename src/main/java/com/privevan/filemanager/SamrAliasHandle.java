/*
 * Opens an alias through the connection as soon as it is built: the answer writes the alias handle
 * bytes into this object, and a nonzero status becomes an SmbException.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class SamrAliasHandle extends RpcTypes.ContextHandle {

  public SamrAliasHandle(RpcPipeConnection connection, SamrDomainHandle domainHandle, int access, int rid)
      throws IOException {
    
    SamrOpenAliasRequest request =
        new SamrOpenAliasRequest(domainHandle, access, rid, this);

    connection.accept(request);

    int code = request.errorCode;
    if (code != 0) {
      throw new SmbException(code, false);
    }

  }

  public void close() throws IOException {

  }

}
