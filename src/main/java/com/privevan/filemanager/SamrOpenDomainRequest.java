package com.privevan.filemanager;

public
class
SamrOpenDomainRequest
extends
Samr.OpenDomain
{
public
SamrOpenDomainRequest(SamrServerHandle b,int c,RpcTypes.RpcSid d,SamrDomainHandle t)
{
super(b,c,d,t);
state=0;
priority=3;
}
}
