package com.privevan.filemanager;

/**
 * A NetBIOS name service answer (RFC 1002, big-endian): the 12-byte header, the
 * question section that an answer may repeat, and the resource record whose data a
 * subclass parses.
 */
public abstract class NameServiceResponse {

    public int transactionId;
    public boolean isResponse;
    public int opCode;
    public int resultCode;
    public int questionCount;
    public int answerCount;

    public NetbiosName recordName;
    public int recordType;
    public int recordClass;
    public int ttl;
    public int dataLength;

    public static int readInt2(byte[] src, int offset) {
        return ((src[offset] & 0xff) << 8) | (src[offset + 1] & 0xff);
    }

    public static int readInt4(byte[] src, int offset) {
        return ((src[offset] & 0xff) << 24) | ((src[offset + 1] & 0xff) << 16)
                | ((src[offset + 2] & 0xff) << 8) | (src[offset + 3] & 0xff);
    }

    /** Reads the whole packet at offset; returns the number of bytes read. */
    public int decode(byte[] src, int offset) {
        transactionId = readInt2(src, offset);
        int flags = readInt2(src, offset + 2);
        isResponse = (flags & 0x8000) != 0;
        opCode = (flags >> 11) & 0x0f;
        resultCode = flags & 0x0f;
        questionCount = readInt2(src, offset + 4);
        answerCount = readInt2(src, offset + 6);
        int pos = offset + 12;
        pos += skipQuestions(src, pos);
        pos += readAnswers(src, pos);
        return pos - offset;
    }

    /** Reads one resource record (name, type, class, TTL, data length and data). */
    public int readResourceRecord(byte[] src, int offset) {
        int pos = offset;
        if (recordName == null) {
            recordName = new NetbiosName();
        }
        pos += recordName.decode(src, pos);
        recordType = readInt2(src, pos);
        recordClass = readInt2(src, pos + 2);
        ttl = readInt4(src, pos + 4);
        dataLength = readInt2(src, pos + 8);
        pos += 10;
        pos += readRecordData(src, pos);
        return pos - offset;
    }

    /** Reads the record data (dataLength bytes at offset); returns the bytes read. */
    public abstract int readRecordData(byte[] src, int offset);

    /** Reads the answer body after the question section; returns the bytes read. */
    public abstract int readAnswers(byte[] src, int offset);

    /** Steps over the question section that precedes the answer; returns its length. */
    public abstract int skipQuestions(byte[] src, int offset);
}
