/*
 * Response for sub-command 8. It reads no parameter or data bytes: both read methods report zero
 * consumed.
 */
package com.privevan.filemanager;

public
class
SetFileInfoResponse
extends
SegmentReader
{
public
SetFileInfoResponse()
{
// Identifies the response's sub-command to the inherited reading logic.
subCommand=8;
}
@Override
public final
int
readTransParameters(byte[] data,int offset,int length)
{
return 0;
}
@Override
public final
int
readTransData(byte[] data,int offset,int length)
{
return 0;
}
@Override
public
String
toString()
{
try
{
return new String(StringDecoder.indexOf("",37)+super.toString()+"");
}
catch(SetFileInfoResponseException e)
{
return null;
}
}
}
