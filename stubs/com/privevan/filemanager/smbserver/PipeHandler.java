/*
 * Stand-in: the service behind a named pipe of the stand-in SMB server (SmbStandInServer).
 * Not part of the app; tests register one with SmbStandInServer.registerPipe(name, handler).
 */
package com.privevan.filemanager.smbserver;

import java.io.IOException;

/** Answers one message written to a named pipe (one pipe transaction) with the bytes to read back. */
public interface PipeHandler {
    byte[] transact(byte[] request) throws IOException;
}
