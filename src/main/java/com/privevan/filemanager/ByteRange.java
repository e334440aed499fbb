package com.privevan.filemanager;

/**
 * A transaction that opens the named pipe, writes the bytes, reads the answer and closes the
 * pipe, all in one message.
 */
public class ByteRange extends PacketEncoder {

    public static final int TRANSACTION = 0x25;
    public static final byte CALL_NAMED_PIPE = 0x54;

    private final byte[] data;
    private final int dataOffset;
    private final int dataLength;

    public ByteRange(String pipeName, byte[] data, int offset, int length) {
        this.name = pipeName;
        this.data = data;
        this.dataOffset = offset;
        this.dataLength = length;
        this.kind = TRANSACTION;
        this.marker = CALL_NAMED_PIPE;
        this.status = 0xFFFFFFFF;
        this.bufferSize = 0;
        this.windowSize = 0xFFFF;
        this.flags = 0;
        this.step = 2;
    }

    @Override
    public int encodeBody(byte[] dst, int index) {
        if (dst.length - index < dataLength) {
            if (LoggingPrintStream.level >= 3) {
                log.println("pipe call data does not fit the transaction buffer");
            }
            return 0;
        }
        System.arraycopy(data, dataOffset, dst, index, dataLength);
        return dataLength;
    }

    @Override
    public int computeChecksum(byte[] dst, int index) {
        return 0;
    }

    @Override
    public int writeTrailer(byte[] dst, int index) {
        dst[index] = marker;
        dst[index + 1] = 0;
        // priority
        dst[index + 2] = 0;
        dst[index + 3] = 0;
        return 4;
    }

    @Override
    public String toString() {
        return "ByteRange[" + super.toString() + ",pipeName=" + name + "]";
    }
}
