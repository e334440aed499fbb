/*
 * OpenDomain call preset as one request PDU: type 0, flags 3 for first and last fragment.
 */
package com.privevan.filemanager;

public
class
SamrOpenDomainRequest
extends
Samr.OpenDomain
{
public
SamrOpenDomainRequest(SamrServerHandle serverHandle,int access,RpcTypes.RpcSid domainId,SamrDomainHandle domainHandle)
{
super(serverHandle,access,domainId,domainHandle);
requestType=0;
requestFlags=3;
}
}
