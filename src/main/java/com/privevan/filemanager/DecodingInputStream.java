/*
 * Unwraps framed packets, returning only the payload bytes of data packets. Each frame opens with
 * a four-byte header read through SessionServicePacket. A type-0 header sets remaining to its
 * payload length, any other type just leads to the next header, and -1 ends the stream. Since
 * remaining, totalRead and lastRead are shared fields, the read methods and skip are synchronized.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.InputStream;

public class DecodingInputStream extends InputStream {

    private InputStream source;
    private byte[] header;
    private byte[] buffer;
    private int remaining;
    private int totalRead;
    private int lastRead;

    public DecodingInputStream(InputStream source) {
        this.source = source;
        this.header = new byte[0x4];
        this.buffer = new byte[0x100];
    }

    /**
     * Gives bytes left in the current chunk, or the source's count between chunks.
     */
    public int available() throws IOException {
        try {
            if (this.remaining > 0) {
                return this.remaining;
            } else {
                return this.source.available();
            }
        } catch (DecodingStreamException e) {
            return 0x0;
        }
    }

    public void close() throws IOException {
        try {
            this.source.close();
        } catch (DecodingStreamException e) {
        }
    }

    public synchronized int read() throws IOException {
        try {
            // Masking with 0xff keeps the byte in 0-255, so only end of stream yields -1.
            return this.read(this.buffer, 0x0, 0x1) < 0 ? -1 : this.buffer[0x0] & 0xff;
        } catch (DecodingStreamException e) {
            return 0x0;
        }
    }

    public synchronized int read(byte[] buffer) throws IOException {
        try {
            return this.read(buffer, 0x0, buffer.length);
        } catch (DecodingStreamException e) {
            return 0x0;
        }
    }

    public synchronized int read(byte[] buffer, int off, int len) throws IOException {
        if (len == 0) {
            return 0x0;
        }
        // The loop crosses chunk boundaries until len bytes arrive or the source ends. Example:
        // len 10, remaining 4 reads 4, meets a type-0 header of length 20, reads 6, leaving 14.
        this.totalRead = 0x0;
        while (true) {
            if (this.remaining > 0) {
                // Capping at remaining keeps header bytes from being read as payload.
                this.lastRead = this.source.read(buffer, off, Math.min(len, this.remaining));
                if (this.lastRead == -1) {
                    return this.totalRead > 0 ? this.totalRead : -1;
                }
                this.totalRead += this.lastRead;
                off += this.lastRead;
                len -= this.lastRead;
                this.remaining -= this.lastRead;
                if (len == 0) {
                    return this.totalRead;
                }
                continue;
            }
            // Read the next header; only a header of type 0 carries a new chunk length
            int packetType = SessionServicePacket.readPacketType(this.source, this.header, 0x0);
            switch (packetType) {
                case -1:
                    return this.totalRead > 0 ? this.totalRead : -1;
                case 0:
                    this.remaining = SessionServicePacket.readLength(this.header, 0x0);
                    break;
                default:
                    break;
            }
        }
    }

    public synchronized long skip(long bytes) throws IOException {
        if (bytes <= 0x0) {
            return 0x0;
        }
        long remainingToSkip = bytes;
        while (remainingToSkip > 0) {
            // Example: skip(600) reads 256, 256, then 88, stopping early at end of stream.
            int bytesSkipped = this.read(this.buffer, 0, (int)Math.min(this.buffer.length, remainingToSkip));
            if (bytesSkipped < 0) {
                break;
            }
            remainingToSkip -= bytesSkipped;
        }
        return bytes - remainingToSkip;
    }
}
