package com.privevan.filemanager;

/** Little-endian readers for the security descriptor and DFS referral records. */
public class ByteReader {

    private ByteReader() {
    }

    public static int readShort(byte[] src, int offset) {
        return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
    }

    public static int readInt16(byte[] src, int offset) {
        return readShort(src, offset);
    }

    public static int readInt32(byte[] src, int offset) {
        return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16) | ((src[offset + 3] & 0xFF) << 24);
    }
}
