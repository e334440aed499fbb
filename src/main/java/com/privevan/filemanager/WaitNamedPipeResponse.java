package com.privevan.filemanager;

/** The answer to a wait for a named pipe (WaitNamedPipeRequest): nothing but its status. */
public class WaitNamedPipeResponse extends SegmentReader {

    public WaitNamedPipeResponse() {
    }

    @Override
    public int readTransParameters(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int readTransData(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public String toString() {
        return "WaitNamedPipeResponse[" + super.toString() + "]";
    }
}
