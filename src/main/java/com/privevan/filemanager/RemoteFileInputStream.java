package com.privevan.filemanager;

import java.io.IOException;
import java.io.InputStream;

/** Reads a file on an SMB server, a block at a time, from its start. */
public class RemoteFileInputStream extends InputStream {

    protected final FileEntry file;
    private final int openFlags;
    private final int access;
    private final int readSize;
    private long position;
    private final byte[] single = new byte[1];

    public RemoteFileInputStream(FileEntry file) throws IOException {
        this(file, FileEntry.O_RDONLY);
    }

    /**
     * @param flags the open flags in the low 16 bits, the access mask in the high 16 bits
     */
    public RemoteFileInputStream(FileEntry file, int flags) throws IOException {
        this.file = file;
        this.openFlags = flags & 0xFFFF;
        this.access = (flags >>> 16) & 0xFFFF;
        if (file.type != FileEntry.TYPE_NAMED_PIPE) {
            file.open(openFlags, access, FileEntry.ATTR_NORMAL, 0);
        } else {
            file.connect();
        }
        this.readSize = Math.min(file.tree.session.transport.sendBufferSize - 70, 0xFFFF - 70);
    }

    @Override
    public int read() throws IOException {
        int n = read(single, 0, 1);
        return n == -1 ? -1 : single[0] & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        if (!file.isOpen()) {
            file.open(openFlags & ~(FileEntry.O_CREAT | FileEntry.O_TRUNC), access, FileEntry.ATTR_NORMAL, 0);
        }
        ReadRequest request = new ReadRequest(file.fid, position, Math.min(len, readSize));
        ReadResponse response = new ReadResponse(b, off);
        file.send(request, response);
        if (response.dataLength <= 0) {
            return -1;
        }
        position += response.dataLength;
        return response.dataLength;
    }

    @Override
    public long skip(long n) {
        if (n <= 0) {
            return 0;
        }
        position += n;
        return n;
    }

    /** For a named pipe: the bytes waiting in it, asked of the server (peek); else 0. */
    @Override
    public int available() throws IOException {
        if (!(file instanceof UrlStreamConnection) || !file.isOpen()) {
            return 0;
        }
        PeekNamedPipeResponse answer = new PeekNamedPipeResponse((UrlStreamConnection) file);
        file.send(new PeekRequest(file.fid), answer);
        return answer.available;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    /** Peek named pipe: a transaction on the pipe's file id; PeekNamedPipeResponse is its answer. */
    static class PeekRequest extends PacketEncoder {
        private final int fid;

        PeekRequest(int fid) {
            this.fid = fid;
            headerId = WaitNamedPipeRequest.TRANSACTION;
            subCommand = 0x23;
            setupCount = 2;
            maxParameterCount = 6;
            maxDataCount = 1;
        }

        @Override
        public int writeTransData(byte[] dst, int index) {
            return 0;
        }

        @Override
        public int writeTransParameters(byte[] dst, int index) {
            return 0;
        }

        @Override
        public int writeSetup(byte[] dst, int index) {
            dst[index] = subCommand;
            dst[index + 1] = 0;
            writeInt2(fid, dst, index + 2);
            return 4;
        }
    }

    /** Read AndX: a block of the open file from an offset. */
    static class ReadRequest extends BaseRecord {
        private final int fid;
        private final long offset;
        private final int count;

        ReadRequest(int fid, long offset, int count) {
            super(null);
            command = 0x2E;
            this.fid = fid;
            this.offset = offset;
            this.count = count;
        }

        @Override
        public int writeParameters(byte[] dst, int index) {
            writeInt2(fid, dst, index);
            writeInt4(offset, dst, index + 2);
            writeInt2(count, dst, index + 6);
            writeInt2(count, dst, index + 8);
            writeInt4(0, dst, index + 10);
            writeInt2(0, dst, index + 14);
            writeInt4(offset >> 32, dst, index + 16);
            return 20;
        }
    }

    /** The answer to a read: the bytes, copied into the reader's array. */
    static class ReadResponse extends BaseRecord {
        private final byte[] target;
        private final int targetOffset;
        int dataLength;
        int dataOffset;

        ReadResponse(byte[] target, int targetOffset) {
            super(null);
            this.target = target;
            this.targetOffset = targetOffset;
        }

        @Override
        public int readParameters(byte[] src, int index) {
            dataLength = readInt2(src, index + 6);
            dataOffset = readInt2(src, index + 8);
            return 20;
        }

        @Override
        public int readData(byte[] src, int index) {
            System.arraycopy(src, adjust + dataOffset, target, targetOffset, dataLength);
            return dataLength;
        }
    }
}
