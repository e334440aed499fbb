package com.privevan.filemanager;

/** Little-endian readers for the security descriptor and DFS referral records. */
public class ByteReader {

    private ByteReader() {
    }

    public static int readShort(byte[] src, int offset) {
        return BaseByteCodec.readShort(src, offset);
    }

    public static int readInt16(byte[] src, int offset) {
        return readShort(src, offset);
    }

    public static int readInt32(byte[] src, int offset) {
        return BaseByteCodec.readInt4(src, offset);
    }
}
