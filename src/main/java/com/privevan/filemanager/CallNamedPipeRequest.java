package com.privevan.filemanager;

/**
 * A transaction that opens the named pipe, writes the bytes, reads the answer and closes the
 * pipe, all in one message.
 */
public class CallNamedPipeRequest extends WaitNamedPipeRequest {

    public static final byte CALL_NAMED_PIPE = 0x54;

    private final byte[] data;
    private final int dataOffset;
    private final int dataLength;

    public CallNamedPipeRequest(String pipeName, byte[] data, int offset, int length) {
        super(pipeName);
        this.data = data;
        this.dataOffset = offset;
        this.dataLength = length;
        this.subCommand = CALL_NAMED_PIPE;
        this.maxDataCount = 0xFFFF;
    }

    @Override
    public int writeTransData(byte[] dst, int index) {
        if (dst.length - index < dataLength) {
            if (LoggingPrintStream.level >= 3) {
                log.println("pipe call data does not fit the transaction buffer");
            }
            return 0;
        }
        System.arraycopy(data, dataOffset, dst, index, dataLength);
        return dataLength;
    }
}
