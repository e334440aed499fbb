/*
 * OpenAlias call preset as one request PDU: type 0, flags 3 for first and last fragment.
 */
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
requestType=0;
requestFlags=3;
}
}
