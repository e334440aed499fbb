package com.privevan.filemanager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class RemoteFileOutputStream extends OutputStream {

    private int openFlags;
    private WriteRequest bufferState;
    private WriteCounter counter;
    private WriteAndXRequest nativeCache;
    private WriteResult cacheState;
    private boolean useCache;
    private boolean append;
    private int shareMode;
    private int bufferSize;
    private long offset;
    private byte[] singleByte = new byte[1];
    private FileEntry remoteFile;

    public RemoteFileOutputStream(FileEntry remoteFile) throws SmbException, MalformedURLException, UnknownHostException {
        this(remoteFile, false);
    }

    public RemoteFileOutputStream(FileEntry remoteFile, boolean append) throws SmbException, MalformedURLException, UnknownHostException {
        this(remoteFile, append, append ? 22 : 82);
    }

    public RemoteFileOutputStream(FileEntry remoteFile, boolean append, int flags) throws SmbException, MalformedURLException, UnknownHostException {
        this.remoteFile = remoteFile;
        this.append = append;
        this.openFlags = flags;
        this.shareMode = (flags >>> 16) & 65535;
        if (append) {
            try {
                this.offset = remoteFile.fetchSize();
            } catch (SmbAuthException ex) {
                throw ex;
            } catch (SmbException unused) {
                this.offset = 0;
            }
        }
        if ((remoteFile instanceof UrlStreamConnection) && remoteFile.path.startsWith(StringDecoder.indexOf("", -44))) {
            remoteFile.path = remoteFile.path.substring(5);
            remoteFile.send(new WaitNamedPipeRequest(StringUtils.concat(34, "") + remoteFile.path), new WaitNamedPipeResponse());
        }
        remoteFile.open(flags, this.shareMode | 2, 128, 0);
        this.openFlags = flags & -81;
        this.bufferSize = remoteFile.tree.session.transport.sendBufferSize - 70;
        this.useCache = remoteFile.tree.session.transport.hasCapability(16);
        if (this.useCache) {
            this.nativeCache = new WriteAndXRequest();
            this.cacheState = new WriteResult();
            return;
        }
        this.bufferState = new WriteRequest();
        this.counter = new WriteCounter();
    }

    public RemoteFileOutputStream(String str) throws SmbException, MalformedURLException, UnknownHostException {
        this(str, false);
    }

    public RemoteFileOutputStream(String str, int i) throws SmbException, MalformedURLException, UnknownHostException {
        this(new FileEntry(str, "", null, i), false);
    }

    public RemoteFileOutputStream(String str, boolean append) throws SmbException, MalformedURLException, UnknownHostException {
        this(new FileEntry(str), append);
    }

    @Override
    public void close() throws IOException {
        try {
            this.remoteFile.close();
            this.singleByte = null;
        } catch (RemoteOutputException unused) {
        }
    }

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
                access = this.shareMode | 2;
            }
            fileEntry.open(flags, access, 128, 0);
            if (this.append) {
                this.offset = this.remoteFile.fetchSize();
            }
        }
    }

    // Sends the data in chunks no larger than the transport's buffer size.
    public void writeBlocks(byte[] buffer, int off, int len, int mode) throws IOException {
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
        do {
            int chunk;
            if (len > this.bufferSize) {
                chunk = this.bufferSize;
            } else {
                chunk = len;
            }
            if (this.useCache) {
                WriteAndXRequest smbPacket = this.nativeCache;
                if (Integer.parseInt("0") == 0) {
                    smbPacket.setParams(this.remoteFile.fid, this.offset, len - chunk, buffer, off, chunk);
                }
                if ((mode & 1) != 0) {
                    this.nativeCache.setParams(this.remoteFile.fid, this.offset, len, buffer, off, chunk);
                    this.nativeCache.writeMode = 8;
                } else {
                    this.nativeCache.writeMode = 0;
                }
                this.remoteFile.send(this.nativeCache, this.cacheState);
                this.offset = this.offset + this.cacheState.count;
                len = (int) (len - this.cacheState.count);
                off = (int) (off + this.cacheState.count);
            } else {
                if (Integer.parseInt("0") == 0) {
                    this.bufferState.setAll(this.remoteFile.fid, this.offset, len - chunk, buffer, off, chunk);
                }
                this.remoteFile.send(this.bufferState, this.counter);
                this.offset = this.offset + this.counter.count;
                len = (int) (len - this.counter.count);
                off = (int) (off + this.counter.count);
            }
        } while (len > 0);
    }

    @Override
    public void write(int i) throws IOException {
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
        if (!this.remoteFile.isOpen() && (this.remoteFile instanceof UrlStreamConnection)) {
            this.remoteFile.send(Integer.parseInt("0") != 0 ? null
                    : new WaitNamedPipeRequest(StringUtils.concat(141, "") + this.remoteFile.path), new WaitNamedPipeResponse());
        }
        writeBlocks(buffer, off, len, 0);
    }
}
