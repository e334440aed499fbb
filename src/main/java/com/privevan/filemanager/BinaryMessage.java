package com.privevan.filemanager;

/**
 * An AndX message whose parts are named encodeHeader (parameter words written), decodeHeader
 * (bytes written), decode (parameter words read) and readPayload (bytes read).
 */
public class BinaryMessage extends BaseRecord {

    public BinaryMessage() {
        super(null);
    }

    public int encodeHeader(byte[] dst, int index) {
        return 0;
    }

    public int decodeHeader(byte[] dst, int index) {
        return 0;
    }

    @Override
    public int decode(byte[] src, int index) {
        return 0;
    }

    public int readPayload(byte[] src, int index) {
        return 0;
    }

    /** A time in seconds since 1970, four bytes, as milliseconds. */
    public long readLong(byte[] src, int index) {
        return (readInt4(src, index) & 0xFFFFFFFFL) * 1000L;
    }

    @Override
    public int writeParameterBlock(byte[] dst, int index) {
        return encodeHeader(dst, index);
    }

    @Override
    public int writeByteBlock(byte[] dst, int index) {
        return decodeHeader(dst, index);
    }

    @Override
    public int readParameterBlock(byte[] src, int index) {
        return decode(src, index);
    }

    @Override
    public int readByteBlock(byte[] src, int index) {
        return readPayload(src, index);
    }
}
