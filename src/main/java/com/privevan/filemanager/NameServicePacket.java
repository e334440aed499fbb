package com.privevan.filemanager;

/**
 * A NetBIOS name service packet (RFC 1002): a 12-byte big-endian header, then the body that the
 * packet writes (writeBody), and on reading the body (readBody) and the records behind it
 * (readTrailer).
 */
public class NameServicePacket {

    public static final int OPCODE_QUERY = 0;
    public static final int CLASS_IN = 1;

    /** Broadcast flag. */
    public boolean broadcast;
    /** Question type: 0x20 name query, 0x21 node status. */
    public int questionType;
    /** Recursion desired flag. */
    public boolean recursionDesired;
    /** The name asked about. */
    public NetbiosName questionName;

    public int transactionId;
    public int opCode = OPCODE_QUERY;
    public boolean response;
    public int resultCode;
    public int questionCount = 1;
    public int answerCount;

    public NameServicePacket() {
    }

    /** Writes the question: the encoded name, the question type and the class. */
    public int writeQuestion(byte[] dst, int index) {
        int start = index;
        index += questionName.encode(dst, index);
        writeInt2(questionType, dst, index);
        index += 2;
        writeInt2(CLASS_IN, dst, index);
        index += 2;
        return index - start;
    }

    /** The body of the packet as it is written. */
    public int writeBody(byte[] dst, int index) {
        return 0;
    }

    /** The body of a received packet. */
    public int readBody(byte[] src, int index) {
        return 0;
    }

    /** The resource records behind the body of a received packet. */
    public int readTrailer(byte[] src, int index) {
        return 0;
    }

    public int writeWireFormat(byte[] dst, int index) {
        int start = index;
        writeInt2(transactionId, dst, index);
        int flags = (response ? 0x8000 : 0) | ((opCode & 0xF) << 11) | (recursionDesired ? 0x0100 : 0)
                | (broadcast ? 0x0010 : 0) | (resultCode & 0xF);
        writeInt2(flags, dst, index + 2);
        writeInt2(questionCount, dst, index + 4);
        writeInt2(answerCount, dst, index + 6);
        writeInt2(0, dst, index + 8);
        writeInt2(0, dst, index + 10);
        index += 12;
        index += writeBody(dst, index);
        return index - start;
    }

    public int readWireFormat(byte[] src, int index) {
        int start = index;
        transactionId = NameServiceResponse.readInt2(src, index);
        int flags = NameServiceResponse.readInt2(src, index + 2);
        response = (flags & 0x8000) != 0;
        opCode = (flags >> 11) & 0xF;
        recursionDesired = (flags & 0x0100) != 0;
        broadcast = (flags & 0x0010) != 0;
        resultCode = flags & 0xF;
        questionCount = NameServiceResponse.readInt2(src, index + 4);
        answerCount = NameServiceResponse.readInt2(src, index + 6);
        index += 12;
        index += readBody(src, index);
        index += readTrailer(src, index);
        return index - start;
    }

    static void writeInt2(int val, byte[] dst, int index) {
        dst[index] = (byte) (val >> 8);
        dst[index + 1] = (byte) val;
    }

    @Override
    public String toString() {
        return "transactionId=" + transactionId + ",opCode=" + opCode + ",response=" + response
                + ",resultCode=" + resultCode + ",questionType=0x" + ByteUtils.toHexString(questionType, 4)
                + ",question=" + questionName;
    }
}
