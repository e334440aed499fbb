package com.privevan.filemanager;

public
class
SamrOpenAliasRequest
extends
Samr.OpenAlias
{
public
SamrOpenAliasRequest(SamrDomainHandle h,int o,int n,SamrAliasHandle e)
{
super(h,o,n,e);
state=0;
priority=3;
}
}
