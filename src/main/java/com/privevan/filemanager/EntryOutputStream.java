/*
 * Output stream over a UrlStreamConnection pipe that turns each write into named-pipe requests
 * sent through that connection. In raw mode a write sends a wait request for the entry name, then
 * a call request carrying the bytes. In direct mode it connects first, then sends a transact
 * request on the connection's file id. Closing releases the connection without flushing anything
 * of its own.
 */
package com.privevan.filemanager;

import java.io.IOException;

public class EntryOutputStream extends RemoteFileOutputStream {
    private boolean dceTransact;
    private String entryName;
    private UrlStreamConnection source;
    private byte[] buffer = new byte[1];

    public EntryOutputStream(UrlStreamConnection pipe) throws IOException {
        // -65281 is ~0xFF00, so bits 8 to 15 of the pipe's mode are cleared before
        // FileEntry.O_EXCL is added; the other bits pass through.
        super(pipe, false, FileEntry.O_EXCL | (pipe.mode & -65281));
        this.source = pipe;
        // Read once here; it decides, per direct write, whether the transact request's
        // maxDataCount is set to 1024.
        this.dceTransact = (pipe.mode & UrlStreamConnection.FLAG_DCE_TRANSACT) == UrlStreamConnection.FLAG_DCE_TRANSACT;
        this.entryName = pipe.path;
    }

    @Override
    public void close() throws IOException {
        try {
            this.source.release();
        } catch (EntryOutputException ignored) {
        }
    }

    @Override
    public void write(int value) throws IOException {
        (0 != 0 ? null : this.buffer)[0] = (byte)value;
        this.write(0 != 0 ? null : this.buffer, 0, 1);
    }

    @Override
    public void write(byte[] data) throws IOException {
        try {
            this.write(data, 0, data.length);
        } catch (EntryOutputException ignored) {
        }
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // A negative length is clamped to zero, so the request is still sent, with a length of
        // zero.
        if (length < 0) {
            length = 0;
        }
        // Raw mode is tested first, so with both flags set the direct path is skipped; with
        // neither flag set the write sends nothing.
        if ((this.source.mode & UrlStreamConnection.FLAG_RAW) == UrlStreamConnection.FLAG_RAW) {
            WaitNamedPipeRequest waitRequest = 0 != 0 ? null : new WaitNamedPipeRequest(this.entryName);
            WaitNamedPipeResponse waitResponse = new WaitNamedPipeResponse();
            this.source.send(waitRequest, waitResponse);
            this.source.send(new CallNamedPipeRequest(this.entryName, data, offset, length), new CallNamedPipeResponse(this.source));
        } else if ((this.source.mode & UrlStreamConnection.FLAG_DIRECT) == UrlStreamConnection.FLAG_DIRECT) {
            this.ensureConnected();
            PipeTransactRequest request = 0 != 0 ? null : new PipeTransactRequest(this.source.fileId, data, offset, length);
            if (this.dceTransact) {
                request.maxDataCount = 1024;
            }
            this.source.send(0 != 0 ? null : request, new TransactNamedPipeResponse(this.source));
        }
    }
}
