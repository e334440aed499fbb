/*
 * Takes the data bytes of a pipe call's answer and puts them into the pipe's input buffer, waking
 * one reader waiting on that buffer's lock. The answer has no parameters, so nothing is read from
 * them.
 */
package com.privevan.filemanager;

/** The answer to a pipe call (CallNamedPipeRequest): hands the bytes to the pipe's input stream. */
public class CallNamedPipeResponse extends SegmentReader {

    private final UrlStreamConnection pipe;

    public CallNamedPipeResponse(UrlStreamConnection pipe) {
        this.pipe = pipe;
    }

    @Override
    public int readTransParameters(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int readTransData(byte[] data, int offset, int length) {
        // If the input is not a PipeBuffer the bytes are dropped, yet the full length is still
        // reported as consumed.
        if (pipe.input instanceof PipeBuffer) {
            PipeBuffer in = (PipeBuffer) pipe.input;
            // Writing and notifying under the buffer's lock lets a reader waiting on that lock see
            // the new bytes when it wakes.
            synchronized (in.lock) {
                in.writeBytes(data, offset, length);
                in.lock.notify();
            }
        }
        return length;
    }

    @Override
    public String toString() {
        return "CallNamedPipeResponse[" + super.toString() + "]";
    }
}
