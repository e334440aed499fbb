/*
 * Base for a command run over an SSHClient. It holds the command text and whether an error should
 * stop processing, which defaults to true.
 */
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
SshOperation(String commandText)
{
this(commandText,true);
}
public
SshOperation(String commandText,boolean stopOnError)
{
this.commandText=commandText;
this.stopOnError=stopOnError;
}
public abstract <T> T execute(SSHClient client)
throws
IOException
;
}
