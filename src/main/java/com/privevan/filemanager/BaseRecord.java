package com.privevan.filemanager;

/**
 * An SMB message that can carry a second ("AndX") message behind it: its parameter words start
 * with the next command, a reserved byte and the offset of the next message.
 *
 * The messages that extend this class name their parts in their own ways (writeFields /
 * writeHostName / readHeader / readBody, encode / decode / writeSignature / writeTrailer,
 * writeParameters / writeData / readParameters / readData); all of them are declared here and
 * called by the encoding and decoding of the message.
 */
public class BaseRecord extends BaseByteCodec {

    private static final int ANDX_PREFIX = 4;

    /** The message sent (or received) behind this one, or null. */
    public BaseByteCodec andx;
    public int andxCommand = 0xFF;
    public int andxOffset;
    /** The signing digest; this client does not sign, so it stays null. */
    public Object attachment;
    public int headerStart;

    public BaseRecord(BaseByteCodec andx) {
        this.andx = andx;
    }

    // ---- the parts the messages override ----

    public int writeFields(byte[] dst, int index) {
        return 0;
    }

    public int writeData(byte[] dst, int index) {
        return 0;
    }

    public int writeHostName(byte[] dst, int index) {
        return 0;
    }

    public int readHeader(byte[] src, int index) {
        return 0;
    }

    public int writeSignature(byte[] src, int index) {
        return 0;
    }

    public int readBody(byte[] src, int index) {
        return 0;
    }

    public int readData(byte[] src, int index) {
        return 0;
    }

    public int writeTrailer(byte[] src, int index) {
        return 0;
    }

    /** How many messages of the given command may follow this one in one request; 0: none. */
    public int getBatchLimit(byte command) {
        return 0;
    }

    @Override
    public int writeParameterBlock(byte[] dst, int index) {
        return super.writeParameterBlock(dst, index) + writeFields(dst, index);
    }

    @Override
    public int writeByteBlock(byte[] dst, int index) {
        return super.writeByteBlock(dst, index) + writeData(dst, index) + writeHostName(dst, index);
    }

    @Override
    public int readParameterBlock(byte[] src, int index) {
        return super.readParameterBlock(src, index) + readHeader(src, index) + writeSignature(src, index);
    }

    @Override
    public int readByteBlock(byte[] src, int index) {
        return super.readByteBlock(src, index) + readBody(src, index) + readData(src, index)
                + writeTrailer(src, index);
    }

    // ---- the whole message ----

    @Override
    public int encodeMessage(byte[] dst, int index) {
        int start = adjust = headerStart = index;
        index += writeHeader(dst, index);
        index += encodeAndX(dst, index);
        length = index - start;
        return length;
    }

    /** Writes word count, AndX prefix, parameter words and bytes, then the chained message. */
    private int encodeAndX(byte[] dst, int index) {
        int start = index;
        int words = writeParameterBlock(dst, start + 1 + ANDX_PREFIX) + ANDX_PREFIX;
        wordCount = words / 2;
        dst[start] = (byte) wordCount;
        index += 1 + words;
        byteCount = writeByteBlock(dst, index + 2);
        writeInt2(byteCount, dst, index);
        index += 2 + byteCount;
        boolean chained = andx != null && getBatchLimit(andx.resolvedCommand()) > 0;
        if (!chained) {
            andxCommand = 0xFF;
            dst[start + 1] = (byte) 0xFF;
            dst[start + 2] = 0;
            writeInt2(0, dst, start + 3);
            return index - start;
        }
        andxCommand = andx.resolvedCommand() & 0xFF;
        andxOffset = index - headerStart;
        dst[start + 1] = (byte) andxCommand;
        dst[start + 2] = 0;
        writeInt2(andxOffset, dst, start + 3);
        andx.adjust = headerStart;
        andx.useUnicode = useUnicode;
        if (andx instanceof BaseRecord) {
            ((BaseRecord) andx).headerStart = headerStart;
            index += ((BaseRecord) andx).encodeAndX(dst, index);
        } else {
            int wordCountAt = index++;
            int n = andx.writeParameterBlock(dst, index);
            dst[wordCountAt] = (byte) (n / 2);
            index += n;
            int bc = andx.writeByteBlock(dst, index + 2);
            writeInt2(bc, dst, index);
            index += 2 + bc;
        }
        return index - start;
    }

    @Override
    public int decodeMessage(byte[] src, int index) {
        int start = adjust = headerStart = index;
        index += readSmbHeader(src, index);
        useUnicode = (nameFlags & FLAGS2_UNICODE) != 0;
        index += decodeAndX(src, index);
        received = true;
        length = index - start;
        return length;
    }

    private int decodeAndX(byte[] src, int index) {
        int start = index;
        wordCount = src[index++] & 0xFF;
        if (wordCount != 0) {
            andxCommand = src[index] & 0xFF;
            andxOffset = readInt2(src, index + 2);
            if (andxOffset == 0) {
                andxCommand = 0xFF;
            }
            if (wordCount > 2) {
                readParameterBlock(src, index + ANDX_PREFIX);
            }
            index += wordCount * 2;
        }
        byteCount = readInt2(src, index);
        index += 2;
        if (byteCount != 0) {
            readByteBlock(src, index);
            index += byteCount;
        }
        if (pending == 0 && andxCommand != 0xFF && andx != null) {
            andx.adjust = headerStart;
            andx.pending = pending;
            andx.tid = tid;
            andx.uid = uid;
            andx.mid = mid;
            andx.nameFlags = nameFlags;
            andx.useUnicode = useUnicode;
            int at = headerStart + andxOffset;
            if (andx instanceof BaseRecord) {
                ((BaseRecord) andx).headerStart = headerStart;
                index = at + ((BaseRecord) andx).decodeAndX(src, at);
            } else {
                int wc = src[at++] & 0xFF;
                if (wc != 0) {
                    andx.readParameterBlock(src, at);
                    at += wc * 2;
                }
                int bc = readInt2(src, at);
                at += 2;
                if (bc != 0) {
                    andx.readByteBlock(src, at);
                    at += bc;
                }
                index = at;
            }
            andx.received = true;
        }
        return index - start;
    }
}
