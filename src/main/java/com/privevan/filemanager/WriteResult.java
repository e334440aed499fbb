package com.privevan.filemanager;

/** The answer to a write AndX (WriteAndXRequest): how many bytes the server wrote. */
public class WriteResult extends BaseRecord {

    public long count;

    public WriteResult() {
        super(null);
    }

    @Override
    public int readParameters(byte[] src, int index) {
        // count, available, count (high 16 bits), reserved
        count = (readInt2(src, index) & 0xFFFFL) | ((readInt2(src, index + 4) & 0xFFFFL) << 16);
        return 8;
    }

    @Override
    public String toString() {
        return "WriteResult[" + super.toString() + ",count=" + count + "]";
    }
}
