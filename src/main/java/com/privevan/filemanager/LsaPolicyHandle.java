/*
 * Opens an lsarpc policy handle on construction by sending LsarOpenPolicy2 over the connection,
 * and this object receives the returned handle. A nonzero status throws SmbException.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class LsaPolicyHandle extends LsarpcHandles.PolicyHandle
{
	public LsaPolicyHandle(RpcPipeConnection connection, String name, int access)
	throws IOException {
		String resolvedName = name == null ? TextDecoder.indexOf("", 1197) : name;
		LsarOpenPolicy2Request request = new LsarOpenPolicy2Request(resolvedName,access,this);
		connection.send(request);

		if(request.errorCode != 0){
			throw new SmbException(request.errorCode,false);
		}
	}

	public void close() throws IOException
	{
	}
}
