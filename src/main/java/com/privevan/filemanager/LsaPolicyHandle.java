package com.privevan.filemanager;

import java.io.IOException;

public class LsaPolicyHandle extends LsarpcHandles.PolicyHandle
{
	public LsaPolicyHandle(RpcPipeConnection fieldSpec, String name, int facility)
	throws IOException {
		String resolvedName = name == null ? TextDecoder.indexOf("", 1197) : name;
		LsarOpenPolicy2Request request = new LsarOpenPolicy2Request(resolvedName,facility,this);
		fieldSpec.send(request);

		if(request.errorCode != 0){
			throw new SmbException(request.errorCode,false);
		}
	}

	public void close() throws IOException
	{
	}
}
