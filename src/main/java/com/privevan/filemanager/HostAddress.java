/*
 * Wraps either an InetAddress or a NetbiosAddress and resolves host names into these wrappers. A
 * static initializer reads configuration to fix the bind address and the order of lookup methods.
 * resolveAll then tries each method in that order until one succeeds. For discovery lookups,
 * resolveConcurrently races two ResolverThreads that share a PendingCounter as both lock and
 * countdown.
 */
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
/**
 * Runs once at class load, so configuration changes made after first use have no effect on the
 * resolve order.
 */
static
{
String orderSetting;
InetAddress nameServer;
orderSetting=Config.getProperty(StringDecoder.indexOf("",-96));
nameServer=NetbiosAddress.getNameServer();
try
{
bindAddress=Config.getInetAddress(StringDecoder.indexOf("",34),InetAddress.getByName(StringDecoder.indexOf("",78)));
}
catch(UnknownHostException e){}
// With no configured order the default is codes 3,2,1, or 3,0,2,1 when a name server exists. Code
// 0 is only included when it can be used.
if(orderSetting==null || orderSetting.length()==0)
{
if(nameServer==null)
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
// Each recognised token appends codes 3, 0, 1 or 2. The name-server token is skipped when no name
// server is configured, and unknown tokens are only logged.
var order=new int[4];
var tokens=new StringTokenizer(orderSetting,"");
var count=0;
while(tokens.hasMoreTokens())
{
String token;
token=tokens.nextToken().trim();
if(token.equalsIgnoreCase(StringDecoder.indexOf("",6)))
{
order[count++]=3;
}
else if(token.equalsIgnoreCase(StringDecoder.indexOf("",-19)))
{
if(nameServer!=null)
{
order[count++]=0;
}
else
{
if(LoggingPrintStream.level > 1)
log.println(StringDecoder.indexOf("",1519));
}
}
else if(token.equalsIgnoreCase(StringDecoder.indexOf("",5)))
{
order[count++]=1;
}
else if(token.equalsIgnoreCase(StringDecoder.indexOf("",-7)))
{
order[count++]=2;
}
else
{
if(LoggingPrintStream.level > 1)log.println(StringDecoder.indexOf("",4)+token);
}
}
// Trims the scratch array to the codes actually collected. Two accepted tokens, for example, give
// a two-element order.
resolveOrder=new int[count];
System.arraycopy(order,0,resolveOrder,0,count);
}
}
/**
 * Countdown of unfinished resolver threads. It also serves as the monitor they notify.
 */
static
class
PendingCounter
{
public
int
pending;
public
PendingCounter(int pending){this.pending=pending;}
}
// either an InetAddress or a NetbiosAddress
public
Object
address;
public
String
hostName;
/**
 * Rejects null, so address can always be dereferenced in equals, hashCode and the getters.
 */
public
HostAddress(Object address)
{
if(address==null)throw new IllegalArgumentException();
this.address=address;
}
/**
 * Returns the first entry from resolveAll.
 */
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
isIpLiteral(String text)
{
if(Character.isDigit(text.charAt(0)))
{
int length,i,dots;
if(Integer.parseInt("0")!=0)
{
length=0;
i=1;
dots=1;
}
else
{
length=text.length();
i=0;
dots=0;
}
var chars=text.toCharArray();
while(i<length)
{
var j=i+1;
if(!Character.isDigit(chars[i]))return false;
if(j==length && dots==3)return true;
if(j<length && chars[j]=='.')
{
dots++;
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
// Starts at 2, one count per thread. Each thread decrements it on exit.
var counter=new PendingCounter(2);
final
int
workgroupType,serverType;
// Queries name type 27 when localAddr is the name server and 29 otherwise, and always also queries
// type 32.
workgroupType=NetbiosAddress.isNameServer(localAddr)?27:29;
serverType=32;
var t1=new ResolverThread(counter,hostName,workgroupType,null,localAddr);
var t2=(Integer.parseInt("0")!=0)?null:new ResolverThread(counter,hostName,serverType,null,localAddr);
// Daemon threads, so an abandoned lookup does not keep the process alive.
t1.setDaemon(true);
t2.setDaemon(true);
try
{
// Both threads start while the lock is held, so a notify cannot be lost before the wait. The wait
// ends once both threads finish or either one has a result.
synchronized(counter)
{
t1.start();
t2.start();
while(counter.pending > 0 && t1.result==null && t2.result==null)counter.wait();
}
}
catch(InterruptedException e)
{
throw new UnknownHostException(hostName);
}
// t1's result is preferred if both succeeded. If neither did, t1's failure is thrown.
if(t1.result!=null)return t1.result;
else if(t2.result!=null)return t2.result;
throw t1.failure;
}
/**
 * True when every character is a digit. An empty string also gives true.
 */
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
resolveByName(String hostName)
throws
UnknownHostException
{
try
{
return resolveFirst(hostName,false);
}
catch(HostAddressException e)
{
return null;
}
}
/**
 * Walks resolveOrder. Code 3 uses NameLookup, 1 uses the bind address, 0 uses the name server, and
 * 2 uses InetAddress.getAllByName. A literal IP skips the loop entirely.
 */
public static
HostAddress[]
resolveAll(final String hostName,final boolean discover)
throws
UnknownHostException
{
// Null or empty names fail at once, before isIpLiteral reads charAt(0).
if(hostName==null || hostName.length()==0)throw new UnknownHostException();
else if(isIpLiteral(hostName))return new HostAddress[]{new HostAddress(NetbiosAddress.fromLiteral(hostName))};
for(var i=0;i<resolveOrder.length;i++)
{
try
{
// Any IOException here, including UnknownHostException thrown by these cases, is caught below, and
// the next method in the order is tried.
switch(resolveOrder[i])
{
case 3:
{
NetbiosAddress address=NameLookup.resolve(hostName);
if(address!=null)
return new HostAddress[]{new HostAddress(address)};
break;
}
case 1:
{
// Names longer than 15 characters are skipped for this method, and the loop moves on.
if(hostName.length()>15)break;
else if(discover)
{
return new HostAddress[]{new HostAddress(resolveConcurrently(hostName,bindAddress))};
}
else return new HostAddress[]{new HostAddress(NetbiosAddress.lookup(hostName,32,null,bindAddress))};
}
case 0:
{
if(hostName==StringDecoder.indexOf("",6) || hostName.length() > 15)break;
else if(discover)
{
var nameServer=NetbiosAddress.getNameServer();
return new HostAddress[]{new HostAddress(resolveConcurrently(hostName,nameServer))};
}
else
{
var nameServer=NetbiosAddress.getNameServer();
return new HostAddress[]{new HostAddress(NetbiosAddress.lookup(hostName,32,null,nameServer))};
}
}
case 2:
{
// An all-digit name is refused here, so "1234" goes on to the next method.
if(isNumeric(hostName))throw new UnknownHostException(hostName);
var addresses=InetAddress.getAllByName(hostName);
var result=new HostAddress[(Integer.parseInt("0")!=0)?null:addresses.length];
for(var j=0;j<addresses.length;j++)result[j]=new HostAddress(addresses[j]);
return result;
}
default:
throw new UnknownHostException(hostName);
}
}
catch(IOException e){}
}
// Reached only when every method in the order failed or was skipped.
throw new UnknownHostException(hostName);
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
/**
 * For an InetAddress, derives a name from the host name and caches it in hostName. "files.lan"
 * gives "FILES", since the dot sits between index 2 and 14. An IP literal, or a name over 15
 * characters without such a dot, gives a fixed string. Anything else is uppercased whole.
 */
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
/**
 * One name-type lookup. It records either a result or a failure, never both.
 */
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
ResolverThread(PendingCounter counter,String hostName,int nameType,String scope,InetAddress localAddress)
{
super(StringUtils.concat(-107,"")+hostName);
result=null;
this.counter=counter;
this.hostName=hostName;
this.nameType=nameType;
this.scope=scope;
this.localAddress=localAddress;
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
// Decrements under the shared lock and wakes the waiter, even when the lookup threw.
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
/**
 * For a NetbiosAddress returns its scope. Otherwise it may overwrite the cached hostName with a
 * fixed string and return it.
 */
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
