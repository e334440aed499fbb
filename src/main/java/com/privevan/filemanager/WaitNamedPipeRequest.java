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
        this.subCommand = WAIT_NAMED_PIPE;
        this.timeout = 0xFFFFFFFF;
        this.maxParameterCount = 0;
        this.maxDataCount = 0;
        this.maxSetupCount = 0;
        this.setupCount = 2;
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
        dst[index] = subCommand;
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
