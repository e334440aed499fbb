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
firstFlag;
public
boolean
secondFlag;
public
String
stringValue;
public
String
suffix
="";
public
TreeConnectResponse(BaseByteCodec c)
{
super(c);
}
@Override
public final
int
readData(byte[] b,int x)
{
int len;
var i=x;
len=findStringLength(b,x,32);
try{stringValue=new String(b,x,len,StringDecoder.indexOf("",3009));}
catch(UnsupportedEncodingException e){return 0;}
if(Integer.parseInt("0")==0)x+=len+1;
return x-i;
}
@Override
public final
int
readParameters(byte[] b,int x)
{
firstFlag=(b[x]&0x1)==1;
secondFlag=(((Integer.parseInt("0")!=0)?0:b[x])&0x2)==2;
return 2;
}
@Override
public final
int
writeData(byte[] b,int p)
{
return 0;
}
@Override
public final
int
writeParameters(byte[] b,int p)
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
StringUtils.concat(-44,"")+firstFlag+
StringUtils.concat(74,"")+secondFlag+
StringUtils.concat(109,"")+stringValue+
StringUtils.concat(833,"")+suffix+
""
);
}
catch(RecordFormatException e)
{
return null;
}
}
}
