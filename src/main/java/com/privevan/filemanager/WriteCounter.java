package com.privevan.filemanager;

/** The answer to a write (WriteRequest): how many bytes the server wrote. */
public class WriteCounter extends BaseByteCodec {

    public long count;

    public WriteCounter() {
    }

    @Override
    public int readWords(byte[] src, int index) {
        count = readInt2(src, index) & 0xFFFFL;
        return 2;
    }

    @Override
    public String toString() {
        return "WriteCounter[" + super.toString() + ",count=" + count + "]";
    }
}
