package com.privevan.filemanager;

/** The answer to a wait for a named pipe (WaitNamedPipeRequest): nothing but its status. */
public class ByteSourceAdapter extends SegmentReader {

    public ByteSourceAdapter() {
    }

    @Override
    public int readSegment(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int writeSegment(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public String toString() {
        return "ByteSourceAdapter[" + super.toString() + "]";
    }
}
