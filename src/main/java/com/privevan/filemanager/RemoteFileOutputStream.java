/*
 * Writes bytes to a remote file through a FileEntry as an OutputStream. The constructors open the
 * entry with the given flags and create either the AndX or the plain write request and response
 * pair, depending on whether the transport reports the NT SMBs capability. Every write path ends
 * in writeBlocks, which reopens the file if needed and sends chunks at a running offset. Each send
 * advances that offset by the count the response reports. close drops the one-byte buffer, and
 * writeBlocks treats a null buffer as a closed stream.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class RemoteFileOutputStream extends OutputStream {

    /**
     * Starts as the caller's flags, then holds them with the bits of 80 cleared, so a later reopen
     * in ensureConnected uses the reduced set.
     */
    private int openFlags;
    private WriteRequest writeRequest;
    private WriteCounter writeResponse;
    private WriteAndXRequest writeAndXRequest;
    private WriteResult writeAndXResponse;
    private boolean useNtSmbs;
    private boolean append;
    private int access;
    /**
     * Largest chunk sent per request, set to the transport send buffer size minus 70, e.g. 1000
     * gives 930.
     */
    private int writeSize;
    /**
     * File position of the next write; in append mode it starts at the remote file size, otherwise
     * at 0.
     */
    private long offset;
    /**
     * Reused for write(int), and set to null by close to mark the stream closed.
     */
    private byte[] singleByte = new byte[1];
    private FileEntry remoteFile;

    public RemoteFileOutputStream(FileEntry remoteFile) throws SmbException, MalformedURLException, UnknownHostException {
        this(remoteFile, false);
    }

    public RemoteFileOutputStream(FileEntry remoteFile, boolean append) throws SmbException, MalformedURLException, UnknownHostException {
        // Append mode passes 22 as the open flags and overwrite mode passes 82.
        this(remoteFile, append, append ? 22 : 82);
    }

    public RemoteFileOutputStream(FileEntry remoteFile, boolean append, int flags) throws SmbException, MalformedURLException, UnknownHostException {
        this.remoteFile = remoteFile;
        this.append = append;
        this.openFlags = flags;
        // The upper 16 bits of flags become the access value, so flags 82 or 22 give 0, and
        // 0x30052 gives 3; open always adds bit 2 to it.
        this.access = (flags >>> 16) & 65535;
        if (append) {
            try {
                // An auth failure while reading the size propagates, while any other SmbException
                // makes appending start at offset 0.
                this.offset = remoteFile.fetchSize();
            } catch (SmbAuthException ex) {
                throw ex;
            } catch (SmbException unused) {
                this.offset = 0;
            }
        }
        // For a pipe-style entry with this prefix, the first five path characters are dropped and
        // a wait request is sent before the open.
        if ((remoteFile instanceof UrlStreamConnection) && remoteFile.path.startsWith(StringDecoder.indexOf("", -44))) {
            remoteFile.path = remoteFile.path.substring(5);
            remoteFile.send(new WaitNamedPipeRequest(StringUtils.concat(34, "") + remoteFile.path), new WaitNamedPipeResponse());
        }
        remoteFile.open(flags, this.access | 2, FileEntry.ATTR_NORMAL, 0);
        // With the default flags this leaves 82 as 2 and 22 as 6.
        this.openFlags = flags & -81;
        this.writeSize = remoteFile.tree.session.transport.sendBufferSize - 70;
        // Only the request pair matching this capability is created; the other pair stays null.
        this.useNtSmbs = remoteFile.tree.session.transport.hasCapability(FileEntry.CAP_NT_SMBS);
        if (this.useNtSmbs) {
            this.writeAndXRequest = new WriteAndXRequest();
            this.writeAndXResponse = new WriteResult();
            return;
        }
        this.writeRequest = new WriteRequest();
        this.writeResponse = new WriteCounter();
    }

    public RemoteFileOutputStream(String url) throws SmbException, MalformedURLException, UnknownHostException {
        this(url, false);
    }

    public RemoteFileOutputStream(String url, int shareAccess) throws SmbException, MalformedURLException, UnknownHostException {
        this(new FileEntry(url, "", null, shareAccess), false);
    }

    public RemoteFileOutputStream(String url, boolean append) throws SmbException, MalformedURLException, UnknownHostException {
        this(new FileEntry(url), append);
    }

    @Override
    public void close() throws IOException {
        try {
            this.remoteFile.close();
            // writeBlocks checks for this null and throws IOException for any later write of one
            // or more bytes.
            this.singleByte = null;
        } catch (RemoteOutputException unused) {
        }
    }

    /**
     * Reports false both when the entry is closed and when the check throws RemoteOutputException.
     */
    public boolean isOpen() {
        try {
            if (this.remoteFile.isOpen()) {
                return true;
            }
            return false;
        } catch (RemoteOutputException unused) {
            return false;
        }
    }

    /**
     * Reopens a closed entry with the reduced openFlags; in append mode it refetches the size so
     * writes resume at the current end of the file.
     */
    public final void ensureConnected() throws IOException {
        if (!this.remoteFile.isOpen()) {
            FileEntry fileEntry = this.remoteFile;
            int flags;
            int access;
            if (Integer.parseInt("0") != 0) {
                flags = 1;
                access = 1;
            } else {
                flags = this.openFlags;
                access = this.access | 2;
            }
            fileEntry.open(flags, access, FileEntry.ATTR_NORMAL, 0);
            if (this.append) {
                this.offset = this.remoteFile.fetchSize();
            }
        }
    }

    // Sends the data in chunks no larger than the transport's buffer size.
    public void writeBlocks(byte[] buffer, int off, int len, int mode) throws IOException {
        // Returns before the closed check and before any reconnect, so an empty write does nothing
        // even after close.
        if (len <= 0) {
            return;
        }
        if (this.singleByte == null) {
            throw new IOException(StringDecoder.indexOf("", 39));
        }
        ensureConnected();
        if (LoggingPrintStream.level >= 4) {
            LoggingPrintStream log = Integer.parseInt("0") != 0 ? null : FileEntry.log;
            log.println(StringDecoder.indexOf("", 1029) + this.remoteFile.fid
                    + StringDecoder.indexOf("", 86) + off
                    + StringDecoder.indexOf("", 6) + len);
        }
        // The loop advances by the server-reported count rather than by chunk, so a short write is
        // resent from where it stopped. Example: with len 2000, writeSize 930 and full counts, it
        // sends 930, 930, then 140.
        do {
            int chunk;
            if (len > this.writeSize) {
                chunk = this.writeSize;
            } else {
                chunk = len;
            }
            if (this.useNtSmbs) {
                WriteAndXRequest request = this.writeAndXRequest;
                if (Integer.parseInt("0") == 0) {
                    request.setParams(this.remoteFile.fid, this.offset, len - chunk, buffer, off, chunk);
                }
                // Bit 1 of mode selects writeMode 8; otherwise writeMode is 0. The write methods
                // here always pass mode 0.
                if ((mode & 1) != 0) {
                    this.writeAndXRequest.setParams(this.remoteFile.fid, this.offset, len, buffer, off, chunk);
                    this.writeAndXRequest.writeMode = 8;
                } else {
                    this.writeAndXRequest.writeMode = 0;
                }
                this.remoteFile.send(this.writeAndXRequest, this.writeAndXResponse);
                this.offset = this.offset + this.writeAndXResponse.count;
                len = (int) (len - this.writeAndXResponse.count);
                off = (int) (off + this.writeAndXResponse.count);
            } else {
                if (Integer.parseInt("0") == 0) {
                    this.writeRequest.setAll(this.remoteFile.fid, this.offset, len - chunk, buffer, off, chunk);
                }
                this.remoteFile.send(this.writeRequest, this.writeResponse);
                this.offset = this.offset + this.writeResponse.count;
                len = (int) (len - this.writeResponse.count);
                off = (int) (off + this.writeResponse.count);
            }
        } while (len > 0);
    }

    @Override
    public void write(int i) throws IOException {
        // Only the low 8 bits are kept, e.g. 0x1FF is written as the byte 0xFF.
        byte b = (byte) i;
        if (Integer.parseInt("0") == 0) {
            this.singleByte[0] = b;
        }
        write(this.singleByte, 0, 1);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            write(buffer, 0, buffer.length);
        } catch (RemoteOutputException unused) {
        }
    }

    @Override
    public void write(byte[] buffer, int off, int len) throws IOException {
        // A closed pipe-style entry gets a wait-named-pipe request before writeBlocks reopens it.
        if (!this.remoteFile.isOpen() && (this.remoteFile instanceof UrlStreamConnection)) {
            this.remoteFile.send(Integer.parseInt("0") != 0 ? null
                    : new WaitNamedPipeRequest(StringUtils.concat(141, "") + this.remoteFile.path), new WaitNamedPipeResponse());
        }
        writeBlocks(buffer, off, len, 0);
    }
}
