/*
 * Encodes a write-and-X command: encode writes the parameter words that describe the write, and
 * decode writes alignment filler followed by the caller's data bytes. encode must run before
 * decode, because it computes the padding that decode writes. Instances can be reused through
 * setParams. getBatchLimit returns the configured batch limits for command codes 0x2E and 0x04.
 */
package com.privevan.filemanager;

import jcifs.Config;

public class WriteAndXRequest extends BaseRecord {

    private static final int readAndXBatchLimit;
    private static final int closeBatchLimit;

    static {
        // Both limits default to 1 when the setting is absent; if the lookup throws a
        // WriteAndXRequestException, they stay 0.
        int readAndXLimit = 0, closeLimit = 0;
        try {
            readAndXLimit = Config.getInt(StringCipher.concat(72, ""), 1);
            closeLimit = Config.getInt(StringDecoder.indexOf("", 725), 1);
        } catch (WriteAndXRequestException ignored) {
        }
        readAndXBatchLimit = readAndXLimit;
        closeBatchLimit = closeLimit;
    }

    private int dataOffset;
    public int writeMode;

    private int fid;
    private long offset;
    private int remaining;
    private byte[] buffer;
    private int bufferOffset;
    private int bufferLength;
    private int padding;

    /**
     * This form has no codec and leaves every write field at its default until setParams fills
     * them in.
     */
    public WriteAndXRequest() {
        super(null);
        command = 47;
    }

    public WriteAndXRequest(int fid, long offset, int remaining, byte[] buffer, int bufferOffset, int bufferLength, BaseByteCodec codec) {
        super(codec);
        this.fid = fid;
        this.offset = offset;
        this.remaining = remaining;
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

        this.dataOffset = offset - headerStart + 26;
        // pad the data start to a 4-byte boundary
        this.padding = (this.dataOffset - headerStart) % 4;
        // A remainder r of 1 to 3 becomes 4 - r filler bytes, so 1 gives 3 and 3 gives 1; a
        // remainder of 0 needs none.
        this.padding = (padding == 0) ? 0 : 4 - padding;
        this.dataOffset += padding;

        this.writeInt2(this.fid, buffer, offset);
        offset += 2;
        this.writeInt4(this.offset, buffer, offset);
        offset += 4;
        // Four 0xFF bytes fill the slot between the low part of the offset and the write mode.
        for (int i = 0; i < 4; i++) {
            buffer[offset++] = (byte) 0xFF;
        }
        this.writeInt2(this.writeMode, buffer, offset);
        offset += 2;
        this.writeInt2(this.remaining, buffer, offset);
        offset += 2;
        buffer[offset++] = 0;
        buffer[offset++] = 0;
        this.writeInt2(this.bufferLength, buffer, offset);
        offset += 2;
        this.writeInt2(this.dataOffset, buffer, offset);
        offset += 2;
        // The high 32 bits of the file offset go last, for 24 bytes in all, so the method always
        // returns 24.
        this.writeInt4(this.offset >> 32, buffer, offset);

        return offset + 4 - start;
    }

    @Override
    public final int decode(byte[] buffer, int bufferOffset) {
        int start = bufferOffset;

        // The loop leaves padding at -1, so a second decode without a new encode writes no filler.
        // With a padding of 3 and 10 data bytes, it returns 13.
        while (padding-- > 0) {
            buffer[bufferOffset++] = (byte) 0xEE;
        }
        System.arraycopy(this.buffer, this.bufferOffset, buffer, bufferOffset, this.bufferLength);
        return bufferOffset + this.bufferLength - start;
    }

    public final void setParams(int fid, long offset, int remaining, byte[] buffer, int bufferOffset, int bufferLength) {
        this.fid = fid;
        this.offset = offset;
        this.remaining = remaining;
        this.buffer = buffer;
        this.bufferOffset = bufferOffset;
        this.bufferLength = bufferLength;
        // Clears attachment so that a reused request carries none from before.
        attachment = null;
    }

    @Override
    public final int getBatchLimit(byte commandCode) {
        int val = 0;
        // Any other command code gets 0.
        if (commandCode == 0x2E) {
            val = readAndXBatchLimit;
        } else if (commandCode == 0x04) {
            val = closeBatchLimit;
        }
        return val;
    }

    @Override
    public String toString() {
        try {
            return new String(StringCipher.concat(4, "") + super.toString() +
                    StringDecoder.indexOf("", 1395) + fid +
                    StringDecoder.indexOf("", 10) + offset +
                    StringCipher.concat(343, "") + writeMode +
                    StringCipher.concat(5, "") + remaining +
                    StringDecoder.indexOf("", 2257) + bufferLength +
                    StringDecoder.indexOf("", 945) + dataOffset + "");
        } catch (WriteAndXRequestException ignored) {
        }
        return null;
    }
}
