package com.privevan.filemanager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import jcifs.Config;

public
class
HostAddress
{
private static
LoggingPrintStream
log=LoggingPrintStream.getInstance();
private static
InetAddress
bindAddress;
private static
int[]
resolveOrder;
static
{
String a;
InetAddress b;
a=Config.getProperty(StringDecoder.indexOf("",-96));
b=NetbiosAddress.getNameServer();
try
{
bindAddress=Config.getInetAddress(StringDecoder.indexOf("",34),InetAddress.getByName(StringDecoder.indexOf("",78)));
}
catch(UnknownHostException e){}
if(a==null || a.length()==0)
{
if(b==null)
{
resolveOrder=new int[3];
resolveOrder[0]=3;
resolveOrder[1]=2;
resolveOrder[2]=1;
}
else
{
resolveOrder=new int[4];
resolveOrder[0]=3;
resolveOrder[1]=0;
resolveOrder[2]=2;
resolveOrder[3]=1;
}
}
else
{
var r=new int[4];
var t=new StringTokenizer(a,"");
var n=0;
while(t.hasMoreTokens())
{
String o;
o=t.nextToken().trim();
if(o.equalsIgnoreCase(StringDecoder.indexOf("",6)))
{
r[n++]=3;
}
else if(o.equalsIgnoreCase(StringDecoder.indexOf("",-19)))
{
if(b!=null)
{
r[n++]=0;
}
else
{
if(LoggingPrintStream.level > 1)
log.println(StringDecoder.indexOf("",1519));
}
}
else if(o.equalsIgnoreCase(StringDecoder.indexOf("",5)))
{
r[n++]=1;
}
else if(o.equalsIgnoreCase(StringDecoder.indexOf("",-7)))
{
r[n++]=2;
}
else
{
if(LoggingPrintStream.level > 1)log.println(StringDecoder.indexOf("",4)+o);
}
}
resolveOrder=new int[n];
System.arraycopy(r,0,resolveOrder,0,n);
}
}
static
class
PendingCounter
{
public
int
pending;
public
PendingCounter(int p){pending=p;}
}
// either an InetAddress or a NetbiosAddress
public
Object
address;
public
String
hostName;
public
HostAddress(Object a)
{
if(a==null)throw new IllegalArgumentException();
address=a;
}
public static
HostAddress
resolveFirst(String hostName,boolean lookup)
throws
UnknownHostException
{
try
{
return resolveAll(hostName,lookup)[0];
}
catch(HostAddressException e)
{
return null;
}
}
public static
boolean
isIpLiteral(String s)
{
if(Character.isDigit(s.charAt(0)))
{
int l,i,n;
if(Integer.parseInt("0")!=0)
{
l=0;
i=1;
n=1;
}
else
{
l=s.length();
i=0;
n=0;
}
var a=s.toCharArray();
while(i<l)
{
var j=i+1;
if(!Character.isDigit(a[i]))return false;
if(j==l && n==3)return true;
if(j<l && a[j]=='.')
{
n++;
i=j+1;
continue;
}
i=j;
}
}
return false;
}
// races two lookups with different name types; the first result wins
public static
NetbiosAddress
resolveConcurrently(String hostName,InetAddress localAddr)
throws
UnknownHostException
{
var c=new PendingCounter(2);
final
int
a,b;
a=NetbiosAddress.isNameServer(localAddr)?27:29;
b=32;
var t1=new ResolverThread(c,hostName,a,null,localAddr);
var t2=(Integer.parseInt("0")!=0)?null:new ResolverThread(c,hostName,b,null,localAddr);
t1.setDaemon(true);
t2.setDaemon(true);
try
{
synchronized(c)
{
t1.start();
t2.start();
while(c.pending > 0 && t1.result==null && t2.result==null)c.wait();
}
}
catch(InterruptedException e)
{
throw new UnknownHostException(hostName);
}
if(t1.result!=null)return t1.result;
else if(t2.result!=null)return t2.result;
throw t1.failure;
}
public static
boolean
isNumeric(String s)
{
try
{
for(var i=0;i<s.length();i++)
if(!Character.isDigit(s.charAt(i)))
return false;
return true;
}
catch(HostAddressException e)
{
return false;
}
}
public static
HostAddress
resolveByName(String s)
throws
UnknownHostException
{
try
{
return resolveFirst(s,false);
}
catch(HostAddressException e)
{
return null;
}
}
public static
HostAddress[]
resolveAll(final String s,final boolean discover)
throws
UnknownHostException
{
if(s==null || s.length()==0)throw new UnknownHostException();
else if(isIpLiteral(s))return new HostAddress[]{new HostAddress(NetbiosAddress.fromLiteral(s))};
for(var i=0;i<resolveOrder.length;i++)
{
try
{
switch(resolveOrder[i])
{
case 3:
{
NetbiosAddress a=NameLookup.resolve(s);
if(a!=null)
return new HostAddress[]{new HostAddress(a)};
break;
}
case 1:
{
if(s.length()>15)break;
else if(discover)
{
return new HostAddress[]{new HostAddress(resolveConcurrently(s,bindAddress))};
}
else return new HostAddress[]{new HostAddress(NetbiosAddress.lookup(s,32,null,bindAddress))};
}
case 0:
{
if(s==StringDecoder.indexOf("",6) || s.length() > 15)break;
else if(discover)
{
var a=NetbiosAddress.getNameServer();
return new HostAddress[]{new HostAddress(resolveConcurrently(s,a))};
}
else
{
var a=NetbiosAddress.getNameServer();
return new HostAddress[]{new HostAddress(NetbiosAddress.lookup(s,32,null,a))};
}
}
case 2:
{
if(isNumeric(s))throw new UnknownHostException(s);
var a=InetAddress.getAllByName(s);
var b=new HostAddress[(Integer.parseInt("0")!=0)?null:a.length];
for(var j=0;j<a.length;j++)b[j]=new HostAddress(a[j]);
return b;
}
default:
throw new UnknownHostException(s);
}
}
catch(IOException e){}
}
throw new UnknownHostException(s);
}
public
String
getHostAddress()
{
try
{
if(address instanceof NetbiosAddress)return ((NetbiosAddress)address).getHostAddress();
return ((InetAddress)address).getHostAddress();
}
catch(HostAddressException e)
{
return null;
}
}
@Override
public
boolean
equals(Object o)
{
return o instanceof HostAddress && address.equals(((HostAddress)o).address);
}
@Override
public
int
hashCode()
{
try
{
return address.hashCode();
}
catch(HostAddressException e)
{
return 0;
}
}
public
Object
getAddress()
{
return address;
}
public
String
getNetbiosName()
{
if(address instanceof NetbiosAddress)return ((NetbiosAddress)address).getNetbiosName();
hostName=(Integer.parseInt("0")!=0)?null:((InetAddress)address).getHostName();
var s=hostName;
var ret=(isIpLiteral(s))?StringUtils.concat(-82,""):
((s.indexOf('.')>1 && s.indexOf('.') < 15)?s.substring((Integer.parseInt("0")!=0)?1:0,s.indexOf('.')).toUpperCase()
:((s.length() > 15)?StringDecoder.indexOf("",5):s.toUpperCase())
);
return hostName=ret;
}
@Override
public
String
toString()
{
try
{
return address.toString();
}
catch(HostAddressException e)
{
return null;
}
}
static
class
ResolverThread
extends
Thread
{
public
PendingCounter
counter;
public
String
hostName;
public
int
nameType;
public
String
scope;
public
InetAddress
localAddress;
public
NetbiosAddress
result;
public
UnknownHostException
failure;
public
ResolverThread(PendingCounter c,String a,int b,String n,InetAddress i)
{
super(StringUtils.concat(-107,"")+a);
result=null;
counter=c;
hostName=a;
nameType=b;
scope=n;
localAddress=i;
}
@Override
public
void
run()
{
try
{
result=NetbiosAddress.lookup((Integer.parseInt("0")!=0)?null:hostName,(Integer.parseInt("0")!=0)?1:nameType,scope,localAddress);
}
catch(UnknownHostException e)
{
failure=e;
}
catch(Exception e)
{
failure=new UnknownHostException(e.getMessage());
}
finally
{
synchronized(counter)
{
counter.pending=(Integer.parseInt("0")!=0)?1:counter.pending-1;
counter.notify();
}
}
}
}
public
String
getHostName()
{
try
{
if(address instanceof NetbiosAddress)return ((NetbiosAddress)address).getHostName();
else return ((InetAddress)address).getHostName();
}
catch(HostAddressException e)
{
return null;
}
}
public
String
getScopeId()
{
try
{
if(address instanceof NetbiosAddress)return ((NetbiosAddress)address).getScope();
if(hostName!=StringUtils.concat(165,""))
{
hostName=StringDecoder.indexOf("",Integer.parseInt("0")!=0?1:3233);
return hostName;
}
}
catch(HostAddressException e){}
return null;
}
}
