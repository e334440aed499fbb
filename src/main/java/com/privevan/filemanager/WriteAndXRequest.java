package com.privevan.filemanager;

import jcifs.Config;

public class WriteAndXRequest extends BaseRecord {

    private static final int sendFlags;
    private static final int recvFlags;

    static {
        int send = 0, recv = 0;
        try {
            send = Config.getInt(StringCipher.concat(72, ""), 1);
            recv = Config.getInt(StringDecoder.indexOf("", 725), 1);
        } catch (WriteAndXRequestException ignored) {
        }
        sendFlags = send;
        recvFlags = recv;
    }

    private int length;
    public int multiplexId;

    private int flags;
    private long fileTime;
    private int treeId;
    private byte[] buffer;
    private int bufferOffset;
    private int bufferLength;
    private int padding;

    public WriteAndXRequest() {
        super(null);
        command = 47;
    }

    public WriteAndXRequest(int flags, long fileTime, int treeId, byte[] buffer, int bufferOffset, int bufferLength, BaseByteCodec codec) {
        super(codec);
        this.flags = flags;
        this.fileTime = fileTime;
        this.treeId = treeId;
        this.buffer = buffer;
        this.bufferOffset = bufferOffset;
        this.bufferLength = bufferLength;

        command = 47;
    }

    @Override
    public final int writeSignature(byte[] sig, int offset) {
        return 0;
    }

    @Override
    public final int writeTrailer(byte[] buffer, int bufferOffset) {
        return 0;
    }

    @Override
    public final int encode(byte[] buffer, int offset) {
        int start = offset;

        this.length = offset - headerStart + 26;
        // pad the data start to a 4-byte boundary
        this.padding = (this.length - headerStart) % 4;
        this.padding = (padding == 0) ? 0 : 4 - padding;
        this.length += padding;

        this.writeInt2(this.flags, buffer, offset);
        offset += 2;
        this.writeInt4(this.fileTime, buffer, offset);
        offset += 4;
        for (int i = 0; i < 4; i++) {
            buffer[offset++] = (byte) 0xFF;
        }
        this.writeInt2(this.multiplexId, buffer, offset);
        offset += 2;
        this.writeInt2(this.treeId, buffer, offset);
        offset += 2;
        buffer[offset++] = 0;
        buffer[offset++] = 0;
        this.writeInt2(this.bufferLength, buffer, offset);
        offset += 2;
        this.writeInt2(this.length, buffer, offset);
        offset += 2;
        this.writeInt4(this.fileTime >> 32, buffer, offset);

        return offset + 4 - start;
    }

    @Override
    public final int decode(byte[] buffer, int bufferOffset) {
        int start = bufferOffset;

        while (padding-- > 0) {
            buffer[bufferOffset++] = (byte) 0xEE;
        }
        System.arraycopy(this.buffer, this.bufferOffset, buffer, bufferOffset, this.bufferLength);
        return bufferOffset + this.bufferLength - start;
    }

    public final void setParams(int flags, long fileTime, int treeId, byte[] buffer, int bufferOffset, int bufferLength) {
        this.flags = flags;
        this.fileTime = fileTime;
        this.treeId = treeId;
        this.buffer = buffer;
        this.bufferOffset = bufferOffset;
        this.bufferLength = bufferLength;
        attachment = null;
    }

    @Override
    public final int getCommandCode(byte commandCode) {
        int val = 0;
        if (commandCode == 0x2E) {
            val = sendFlags;
        } else if (commandCode == 0x04) {
            val = recvFlags;
        }
        return val;
    }

    @Override
    public String toString() {
        try {
            return new String(StringCipher.concat(4, "") + super.toString() +
                    StringDecoder.indexOf("", 1395) + flags +
                    StringDecoder.indexOf("", 10) + fileTime +
                    StringCipher.concat(343, "") + multiplexId +
                    StringCipher.concat(5, "") + treeId +
                    StringDecoder.indexOf("", 2257) + bufferLength +
                    StringDecoder.indexOf("", 945) + length + "");
        } catch (WriteAndXRequestException ignored) {
        }
        return null;
    }
}
