package com.privevan.filemanager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A NetBIOS session service packet (RFC 1002) with its 4-byte header: the type byte, a flag
 * byte that is set when the size needs more than 16 bits, and the low 16 bits of the size.
 */
public abstract class SessionServicePacket {

    public static final int POSITIVE_SESSION_RESPONSE = 0x82;
    public static final int NEGATIVE_SESSION_RESPONSE = 0x83;

    public int size;
    public int tag;

    /**
     * Reads up to len bytes from the specified input stream into the specified byte array.
     * Returns the number of bytes read, which is less than len when the stream ends early.
     */
    public static int readFully(InputStream in,
                                byte[] b,
                                int off,
                                int len) throws IOException {
        int total = 0;
        int got;
        for (; total < len; total += got) {
            try {
                got = in.read(b, off + total, len - total);
            } catch (BufferAccessException e) {
                return 0;
            }
            if (got <= 0) {
                return total;
            }
        }
        return total;
    }

    /**
     * Reads the size stored by writeHeader: the flag bit at off + 1 followed
     * by the 16-bit value.
     */
    public static int readLength(byte[] data, int off) {
        int value = (data[off + 1] & 1) << 16;
        value += (data[off + 2] & 0xff) << 8;
        value += data[off + 3] & 0xff;
        return value;
    }

    public static int readPacketType(InputStream inputStream,
                                     byte[] bytes,
                                     int offset) throws IOException {
        try {
            int countRead = readFully(inputStream, bytes, offset, 4);
            if (countRead == 4) {
                return bytes[offset] & 0xFF;
            } else if (countRead == 0) {
                return -1;
            } else {
                throw new IOException(StringDecoder.indexOf("", 75));
            }
        } catch (BufferAccessException e) {
            return 0;
        }
    }

    public static void writeShort(int val, byte[] b, int offset) {
        try {
            b[offset++] = (byte) ((val >> 8) & 0xFF);
            b[offset++] = (byte) (val & 0xFF);
        } catch (BufferAccessException e) {
        }
    }

    /**
     * @return the size of the trailer plus the 4-byte header
     * @param buffer the array to write the packet to
     * @param from the offset in the array to start from
     */
    public int writeWireFormat(byte[] buffer, int from) {
        size = writeTrailer(buffer, from+4);
        writeHeader(buffer, from);
        return size + 4;
    }

    public abstract int writeTrailer(byte[] buffer, int offset);

    /**
     * Writes the packet header: the tag, the flag byte when the size exceeds
     * 16 bits, and the low 16 bits of the size.
     */
    public final int writeHeader(byte[] buffer, int offset)  {
        buffer[offset++] = (byte)tag;
        buffer[offset++] = (byte) (size > 0xFFFF ? 1 : 0);
        writeShort(size, buffer, offset);
        return 4; // we return a fixed size.
    }
}
