package com.privevan.filemanager;

/**
 * A transaction that waits until the named pipe is there to be opened; its setup words (the
 * subcommand and a priority) serve CallNamedPipeRequest's call of the pipe too.
 */
public class WaitNamedPipeRequest extends PacketEncoder {

    public static final int TRANSACTION = 0x25;
    public static final byte WAIT_NAMED_PIPE = 0x53;

    public WaitNamedPipeRequest(String pipeName) {
        this.name = pipeName;
        this.kind = TRANSACTION;
        this.marker = WAIT_NAMED_PIPE;
        this.status = 0xFFFFFFFF;
        this.bufferSize = 0;
        this.windowSize = 0;
        this.flags = 0;
        this.step = 2;
    }

    @Override
    public int writeTransData(byte[] dst, int index) {
        return 0;
    }

    @Override
    public int writeTransParameters(byte[] dst, int index) {
        return 0;
    }

    @Override
    public int writeSetup(byte[] dst, int index) {
        dst[index] = marker;
        dst[index + 1] = 0;
        // priority
        dst[index + 2] = 0;
        dst[index + 3] = 0;
        return 4;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + super.toString() + ",pipeName=" + name + "]";
    }
}
