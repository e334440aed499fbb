package com.privevan.filemanager;

public
class
SamrOpenAliasRequest
extends
Samr.OpenAlias
{
public
SamrOpenAliasRequest(SamrDomainHandle domainHandle,int access,int rid,SamrAliasHandle aliasHandle)
{
super(domainHandle,access,rid,aliasHandle);
state=0;
priority=3;
}
}
