package com.privevan.filemanager;

import java.io.IOException;

public class EntryOutputStream extends RemoteFileOutputStream {
    private boolean compressed;
    private String entryName;
    private UrlStreamConnection source;
    private byte[] buffer = new byte[1];

    public EntryOutputStream(UrlStreamConnection urlStreamConnection) throws IOException {
        super(urlStreamConnection, false, 32 | (urlStreamConnection.mode & -65281));
        this.source = urlStreamConnection;
        this.compressed = (urlStreamConnection.mode & 1536) == 1536;
        this.entryName = urlStreamConnection.path;
    }

    @Override
    public void close() throws IOException {
        try {
            this.source.release();
        } catch (EntryOutputException streamException2) {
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
        } catch (EntryOutputException streamException2) {
        }
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (length < 0) {
            length = 0;
        }
        if ((this.source.mode & 256) == 256) {
            UrlStreamConnection urlStreamConnection = this.source;
            WaitNamedPipeRequest namedSource = 0 != 0 ? null : new WaitNamedPipeRequest(this.entryName);
            WaitNamedPipeResponse byteSourceAdapter = new WaitNamedPipeResponse();
            urlStreamConnection.send(namedSource, byteSourceAdapter);
            urlStreamConnection = this.source;
            urlStreamConnection.send(new CallNamedPipeRequest(this.entryName, data, offset, length), new CallNamedPipeResponse(this.source));
        } else if ((this.source.mode & 512) == 512) {
            this.ensureConnected();
            PipeTransactRequest constantBufferGenerator = 0 != 0 ? null : new PipeTransactRequest(this.source.fileId, data, offset, length);
            if (this.compressed) {
                constantBufferGenerator.maxDataCount = 1024;
            }
            this.source.send(0 != 0 ? null : constantBufferGenerator, new TransactNamedPipeResponse(this.source));
        }
    }
}
