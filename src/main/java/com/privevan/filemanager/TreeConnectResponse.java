/*
 * Decodes the reply to a tree connect: the parameter word gives two flags, and the data gives the
 * service name.
 */
package com.privevan.filemanager;

import java.io.UnsupportedEncodingException;

public
class
TreeConnectResponse
extends
BaseRecord
{
public
boolean
supportSearchBits;
public
boolean
shareIsInDfs;
public
String
service;
public
String
nativeFileSystem
="";
public
TreeConnectResponse(BaseByteCodec andx)
{
super(andx);
}
@Override
public final
int
readData(byte[] src,int index)
{
int len;
var start=index;
// The name is searched for within 32 bytes, and one byte past it is also consumed, so a 5-byte
// name returns 6. If the text cannot be decoded, 0 is returned.
len=findStringLength(src,index,32);
try{service=new String(src,index,len,StringDecoder.indexOf("",3009));}
catch(UnsupportedEncodingException e){return 0;}
if(Integer.parseInt("0")==0)index+=len+1;
return index-start;
}
@Override
public final
int
readParameters(byte[] src,int index)
{
// Bit 0 sets supportSearchBits and bit 1 sets shareIsInDfs. The parseInt test is always false, so
// the byte is read as it is, and 2 bytes are reported as consumed.
supportSearchBits=(src[index]&0x1)==1;
shareIsInDfs=(((Integer.parseInt("0")!=0)?0:src[index])&0x2)==2;
return 2;
}
@Override
public final
int
writeData(byte[] dst,int index)
{
return 0;
}
@Override
public final
int
writeParameters(byte[] dst,int index)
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
return new String(
StringUtils.concat(36,"")+super.toString()+
StringUtils.concat(-44,"")+supportSearchBits+
StringUtils.concat(74,"")+shareIsInDfs+
StringUtils.concat(109,"")+service+
StringUtils.concat(833,"")+nativeFileSystem+
""
);
}
catch(RecordFormatException e)
{
return null;
}
}
}
