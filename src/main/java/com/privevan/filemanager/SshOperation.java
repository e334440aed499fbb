package com.privevan.filemanager;

import java.io.IOException;

import net.schmizz.sshj.SSHClient;

public
abstract
class
SshOperation
{
public final
String
commandText;
public final
boolean
stopOnError;
public
SshOperation(String a)
{
this(a,true);
}
public
SshOperation(String a,boolean b)
{
commandText=a;
stopOnError=b;
}
public abstract <T> T execute(SSHClient c)
throws
IOException
;
}
