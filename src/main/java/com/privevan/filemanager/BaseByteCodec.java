package com.privevan.filemanager;

import java.nio.charset.StandardCharsets;

/**
 * An SMB message: the 32-byte header, the parameter words and the bytes, all little-endian.
 *
 * The messages that extend this class name their four parts differently (e.g. writeWords /
 * writeParameters / encode / writeFixed / readInt for the parameter words that a request writes);
 * this class declares every one of those names, doing nothing, and its own encodeMessage and
 * decodeMessage call them all, so the part a message overrides is the part that runs.
 */
public class BaseByteCodec {

    public static final int HEADER_LENGTH = 32;
    public static final int FLAGS_RESPONSE = 0x80;
    public static final int FLAGS2_UNICODE = 0x8000;
    public static final int FLAGS2_STATUS32 = 0x4000;

    /** The number of directory entries a listing asks for in one response. */
    public static final long DEFAULT_MAX_COUNT = 200;

    public static LoggingPrintStream logStream = LoggingPrintStream.getInstance();

    public LoggingPrintStream log = logStream;
    public LoggingPrintStream out = logStream;

    // The command byte, as the messages set it under their several names.
    public int command;
    public byte kind;
    public byte headerId;
    public int capacity;
    public int packetType;
    public int typeId;
    public int size;

    /** Offset of the SMB header in the buffer the message is encoded into or decoded from. */
    public int adjust;
    /** The NT status of a response. */
    public int pending;
    /** The second header flags word (bit 0x8000: strings are Unicode). */
    public int nameFlags;
    public byte headerFlags = 0x18;
    public int tid;
    public int uid;
    public int pid;
    public int mid;
    public int wordCount;
    public int byteCount;
    public int length;
    public boolean received;
    public boolean useUnicode;
    public boolean padStrings;

    /** The signing digest; this client does not sign, so it stays null. */
    public Object cache;

    public String path = "";
    public String label;
    public String text;

    public int credits;
    public int maxBuffer;
    public int maxMpx;

    public BaseByteCodec() {
    }

    // ---- little-endian readers and writers ----

    public static int readShort(byte[] src, int index) {
        return (src[index] & 0xFF) | ((src[index + 1] & 0xFF) << 8);
    }

    public static int readInt2(byte[] src, int index) {
        return readShort(src, index);
    }

    public static int readInt4(byte[] src, int index) {
        return (src[index] & 0xFF) | ((src[index + 1] & 0xFF) << 8)
                | ((src[index + 2] & 0xFF) << 16) | ((src[index + 3] & 0xFF) << 24);
    }

    public static long readInt8(byte[] src, int index) {
        return (readInt4(src, index) & 0xFFFFFFFFL) | ((long) readInt4(src, index + 4) << 32);
    }

    public static void writeInt2(long val, byte[] dst, int index) {
        dst[index] = (byte) val;
        dst[index + 1] = (byte) (val >> 8);
    }

    public static void writeInt4(long val, byte[] dst, int index) {
        dst[index] = (byte) val;
        dst[index + 1] = (byte) (val >> 8);
        dst[index + 2] = (byte) (val >> 16);
        dst[index + 3] = (byte) (val >> 24);
    }

    public static void writeInt8(long val, byte[] dst, int index) {
        writeInt4(val, dst, index);
        writeInt4(val >> 32, dst, index + 4);
    }

    public void writeShort(long val, byte[] dst, int index) {
        writeInt2(val, dst, index);
    }

    public void writeValue(long val, byte[] dst, int index) {
        writeInt2(val, dst, index);
    }

    public void putInt16(long val, byte[] dst, int index) {
        writeInt2(val, dst, index);
    }

    public void fillBlock(int val, byte[] dst, int index) {
        writeInt2(val, dst, index);
    }

    public void fillBuffer(long val, byte[] dst, int index) {
        writeInt2(val, dst, index);
    }

    public void putInt32(long val, byte[] dst, int index) {
        writeInt4(val, dst, index);
    }

    public void writeStatus(int val, byte[] dst, int index) {
        writeInt4(val, dst, index);
    }

    public void encode(long val, byte[] dst, int index) {
        writeInt4(val, dst, index);
    }

    public void writeInt(long val, byte[] dst, int index) {
        writeInt8(val, dst, index);
    }

    public void writeLong(long val, byte[] dst, int index) {
        writeInt8(val, dst, index);
    }

    public void encodeLong(long val, byte[] dst, int index) {
        writeInt8(val, dst, index);
    }

    // ---- strings: OEM (UTF-8 here) or UTF-16LE aligned to 2 from the header, NUL terminated ----

    public boolean isUnicode() {
        return useUnicode;
    }

    public int writeString(String str, byte[] dst, int index) {
        return writeString(str, dst, index, useUnicode);
    }

    public int writeName(String str, byte[] dst, int index) {
        return writeString(str, dst, index);
    }

    public int writeString(String str, byte[] dst, int index, boolean unicode) {
        int start = index;
        if (unicode) {
            if (((index - adjust) % 2) != 0) {
                dst[index++] = 0;
            }
            byte[] b = str.getBytes(StandardCharsets.UTF_16LE);
            System.arraycopy(b, 0, dst, index, b.length);
            index += b.length;
            dst[index++] = 0;
            dst[index++] = 0;
        } else {
            byte[] b = str.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, dst, index, b.length);
            index += b.length;
            dst[index++] = 0;
        }
        return index - start;
    }

    /** The bytes {@link #writeString(String, byte[], int)} takes at that offset. */
    public int stringLength(String str, int offset) {
        if (useUnicode) {
            int len = str.length() * 2 + 2;
            return (offset % 2) != 0 ? len + 1 : len;
        }
        return str.getBytes(StandardCharsets.UTF_8).length + 1;
    }

    public String readString(byte[] src, int index, int maxLen, boolean unicode) {
        if (unicode) {
            if (((index - adjust) % 2) != 0) {
                index++;
            }
            int len = 0;
            while (len + 1 < maxLen && index + len + 1 < src.length
                    && (src[index + len] != 0 || src[index + len + 1] != 0)) {
                len += 2;
            }
            return new String(src, index, len, StandardCharsets.UTF_16LE);
        }
        int len = findStringLength(src, index, maxLen);
        return new String(src, index, len, StandardCharsets.UTF_8);
    }

    /** The length of the NUL-terminated string at index, at most max bytes. */
    public int findStringLength(byte[] src, int index, int max) {
        int len = 0;
        while (index + len < src.length && src[index + len] != 0) {
            if (++len > max) {
                throw new IllegalStateException("zero termination not found");
            }
        }
        return len;
    }

    // ---- the parts a message overrides (each under the name it uses) ----

    public int encode(byte[] dst, int index) {
        return 0;
    }

    public int writeWords(byte[] dst, int index) {
        return 0;
    }

    public int writeParameters(byte[] dst, int index) {
        return 0;
    }

    public int writeFixed(byte[] dst, int index) {
        return 0;
    }

    public int readInt(byte[] dst, int index) {
        return 0;
    }

    public int fillBuffer(byte[] dst, int index) {
        return 0;
    }

    public int writeBytes(byte[] dst, int index) {
        return 0;
    }

    public int writeTag(byte[] dst, int index) {
        return 0;
    }

    public int decode(byte[] dst, int index) {
        return 0;
    }

    public int peekByte(byte[] dst, int index) {
        return 0;
    }

    public int writeFooter(byte[] src, int index) {
        return 0;
    }

    public int readWords(byte[] src, int index) {
        return 0;
    }

    public int readParameters(byte[] src, int index) {
        return 0;
    }

    public int writeEmpty(byte[] src, int index) {
        return 0;
    }

    public int encodeFooter(byte[] src, int index) {
        return 0;
    }

    public int parseHeader(byte[] src, int index) {
        return 0;
    }

    public int writeHeaderPadding(byte[] src, int index) {
        return 0;
    }

    public int readBytes(byte[] src, int index) {
        return 0;
    }

    public int writeEmptyTail(byte[] src, int index) {
        return 0;
    }

    public int decodeFooter(byte[] src, int index) {
        return 0;
    }

    public int read(byte[] src, int index) {
        return 0;
    }

    /** The parameter words a request writes. */
    public int writeParameterBlock(byte[] dst, int index) {
        return encode(dst, index) + writeWords(dst, index) + writeParameters(dst, index)
                + writeFixed(dst, index) + readInt(dst, index);
    }

    /** The bytes a request writes. */
    public int writeByteBlock(byte[] dst, int index) {
        return fillBuffer(dst, index) + writeBytes(dst, index) + writeTag(dst, index)
                + decode(dst, index) + peekByte(dst, index);
    }

    /** The parameter words a response reads. */
    public int readParameterBlock(byte[] src, int index) {
        return writeFooter(src, index) + readWords(src, index) + readParameters(src, index)
                + writeEmpty(src, index) + encodeFooter(src, index) + parseHeader(src, index);
    }

    /** The bytes a response reads. */
    public int readByteBlock(byte[] src, int index) {
        return writeHeaderPadding(src, index) + readBytes(src, index) + writeEmptyTail(src, index)
                + decodeFooter(src, index) + read(src, index);
    }

    // ---- the whole message ----

    /** The command byte, under whichever name the message set it. */
    public byte resolvedCommand() {
        if (kind != 0) {
            return kind;
        }
        int[] names = {command, headerId, capacity, packetType, typeId, size};
        for (int c : names) {
            if (c != 0) {
                return (byte) c;
            }
        }
        return 0;
    }

    public void reset() {
        headerFlags = 0x18;
        nameFlags = 0;
        pending = 0;
        received = false;
        cache = null;
    }

    public int writeHeader(byte[] dst, int index) {
        dst[index] = (byte) 0xFF;
        dst[index + 1] = 'S';
        dst[index + 2] = 'M';
        dst[index + 3] = 'B';
        dst[index + 4] = resolvedCommand();
        writeInt4(pending, dst, index + 5);
        dst[index + 9] = headerFlags;
        writeInt2(nameFlags, dst, index + 10);
        for (int i = 12; i < 24; i++) {
            dst[index + i] = 0;
        }
        writeInt2(tid, dst, index + 24);
        writeInt2(pid, dst, index + 26);
        writeInt2(uid, dst, index + 28);
        writeInt2(mid, dst, index + 30);
        return HEADER_LENGTH;
    }

    public int readSmbHeader(byte[] src, int index) {
        if (src[index] != (byte) 0xFF || src[index + 1] != 'S' || src[index + 2] != 'M'
                || src[index + 3] != 'B') {
            throw new IllegalArgumentException("not an SMB message");
        }
        command = src[index + 4] & 0xFF;
        pending = readInt4(src, index + 5);
        headerFlags = src[index + 9];
        nameFlags = readInt2(src, index + 10);
        tid = readInt2(src, index + 24);
        pid = readInt2(src, index + 26);
        uid = readInt2(src, index + 28);
        mid = readInt2(src, index + 30);
        return HEADER_LENGTH;
    }

    /** Writes header, parameter words and bytes; returns the message length. */
    public int encodeMessage(byte[] dst, int index) {
        int start = adjust = index;
        index += writeHeader(dst, index);
        int wordCountAt = index++;
        int words = writeParameterBlock(dst, index);
        wordCount = words / 2;
        dst[wordCountAt] = (byte) wordCount;
        index += words;
        int byteCountAt = index;
        index += 2;
        byteCount = writeByteBlock(dst, index);
        writeInt2(byteCount, dst, byteCountAt);
        index += byteCount;
        length = index - start;
        return length;
    }

    /** Reads header, parameter words and bytes of a response; returns the message length. */
    public int decodeMessage(byte[] src, int index) {
        int start = adjust = index;
        index += readSmbHeader(src, index);
        useUnicode = (nameFlags & FLAGS2_UNICODE) != 0;
        wordCount = src[index++] & 0xFF;
        if (wordCount != 0) {
            readParameterBlock(src, index);
            index += wordCount * 2;
        }
        byteCount = readInt2(src, index);
        index += 2;
        if (byteCount != 0) {
            readByteBlock(src, index);
            index += byteCount;
        }
        received = true;
        length = index - start;
        return length;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[command=0x" + ByteUtils.toHexString(resolvedCommand(), 2)
                + ",status=0x" + ByteUtils.toHexString(pending, 8) + ",flags2=0x"
                + ByteUtils.toHexString(nameFlags, 4) + ",tid=" + tid + ",uid=" + uid + ",mid=" + mid
                + ",wordCount=" + wordCount + ",byteCount=" + byteCount + "]";
    }
}
