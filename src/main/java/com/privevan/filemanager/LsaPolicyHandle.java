package com.privevan.filemanager;

import java.io.IOException;

public class LsaPolicyHandle extends LsarpcHandles.PolicyHandle
{
	public LsaPolicyHandle(RpcPipeConnection fieldSpec, String name, int facility)
	throws IOException {
		String resolvedName = name == null ? TextDecoder.indexOf("", 1197) : name;
		FieldRequest request = new FieldRequest(resolvedName,facility,this);
		fieldSpec.send(request);

		if(request.errorCode != 0){
			throw new SmbException(request.errorCode,false);
		}
	}

	public void close() throws IOException
	{
	}
}
