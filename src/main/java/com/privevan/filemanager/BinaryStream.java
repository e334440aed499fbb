package com.privevan.filemanager;

import java.util.Arrays;

/**
 * Little-endian buffer of NDR-encoded DCE/RPC data. Shorts are aligned to 2 bytes and ints (NDR "long")
 * to 4 bytes from the start of the buffer. Writes grow the buffer; a read past the data it holds throws
 * ConformanceException.
 */
public class BinaryStream {

    private byte[] buf;
    private int index;
    private int length;

    /** An empty stream to encode into. */
    public BinaryStream() {
        buf = new byte[256];
    }

    /** A stream to decode the first {@code length} bytes of {@code data}. */
    public BinaryStream(byte[] data, int length) {
        buf = data;
        this.length = length;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Number of bytes written (or given to decode). */
    public int getLength() {
        return length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, length);
    }

    /** Reserves n bytes at the index for writing them later. */
    public void advance(int n) {
        reserve(n);
        index += n;
        length = Math.max(length, index);
    }

    /** Moves the index to the next multiple of n. */
    public void align(int n) {
        int pad = (n - index % n) % n;
        reserve(pad);
        index += pad;
    }

    /** Skips n bytes of data being decoded. */
    public void skip(int n) throws ConformanceException {
        check(n);
        index += n;
    }

    public void writeByte(int v) {
        reserve(1);
        buf[index++] = (byte) v;
        length = Math.max(length, index);
    }

    public void writeShort(int v) {
        align(2);
        writeByte(v);
        writeByte(v >> 8);
    }

    public void writeInt(int v) {
        align(4);
        writeByte(v);
        writeByte(v >> 8);
        writeByte(v >> 16);
        writeByte(v >> 24);
    }

    /** Writes an NDR long, which is 32 bits. */
    public void writeLong(long v) {
        writeInt((int) v);
    }

    public int readByte() throws ConformanceException {
        check(1);
        return buf[index++] & 0xff;
    }

    public int readShort() throws ConformanceException {
        align(2);
        check(2);
        int v = (buf[index] & 0xff) | (buf[index + 1] & 0xff) << 8;
        index += 2;
        return v;
    }

    public int readInt() throws ConformanceException {
        align(4);
        check(4);
        int v = (buf[index] & 0xff) | (buf[index + 1] & 0xff) << 8
                | (buf[index + 2] & 0xff) << 16 | (buf[index + 3] & 0xff) << 24;
        index += 4;
        return v;
    }

    /** Reads an NDR long, which is 32 bits. */
    public int readLong() throws ConformanceException {
        return readInt();
    }

    private void check(int n) throws ConformanceException {
        if (n < 0 || index + n > length) {
            throw new ConformanceException("buffer too short: " + (index + n) + " > " + length);
        }
    }

    private void reserve(int n) {
        if (index + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, index + n));
        }
    }
}
