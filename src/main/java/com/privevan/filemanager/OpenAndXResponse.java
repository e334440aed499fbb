package com.privevan.filemanager;

public class OpenAndXResponse extends BinaryMessage {

    public int sequence;

    public int flags;

    public long timestamp;

    public int size;

    public int major;

    public int minor;

    public int revision;

    public int count;

    public int checksum;

    @Override
    public final int encodeHeader(byte[] dst, int dstIndex) {
        return 0;
    }

    @Override
    public final int decodeHeader(byte[] src, int srcIndex) {
        return 0;
    }

    @Override
    public String toString() {
        try {
            return new String(EncodedStrings.indexOf("PigEheFznbL`kHCw`dzxd}B", 3) + super.toString() + EncodedText.concat(52, "8s\u007fs%") + sequence + EncodedStrings.indexOf("7ztrzAuvqmgssmz7", 795) + flags + EncodedStrings.indexOf("/hdus_{c\u007fiYgbu,", 3) + timestamp + EncodedText.concat(1113, "u>:(<\r6:$\u007f") + size + EncodedText.concat(3, "/cwgi|lnJonk|c,") + major + EncodedText.concat(117, "y0>4<\u000e\",8c") + minor + EncodedText.concat(5, ")bb~`in_yo{u,") + revision + EncodedStrings.indexOf("(desafd6", 4) + count + EncodedStrings.indexOf("/w`tqm{Lbh0", 3) + checksum + "]");
        } catch (OpenAndXResponseException unused) {
            return null;
        }
    }

    @Override
    public final int readPayload(byte[] buffer, int bufferIndex)  {
        return 0;
    }

    /**
     * Reads the fixed fields starting at {@code bufferIndex} and returns the number of bytes consumed.
     */
    @Override
    public final int decode(byte[] buffer, int bufferIndex) {
        int offset = bufferIndex;
        int value = 1;

        if (Integer.parseInt("0") != 0) {
            value = 1;
        } else {
            sequence = readInt2(buffer, offset);
            value = readInt2(buffer, offset += 2);
        }
        if (Integer.parseInt("0") != 0) {
            value = 1;
        } else {
            flags = value;
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            value = 1;
        } else {
            timestamp = readLong(buffer, offset);
            offset += 4;
            value = readInt4(buffer, offset);
        }
        size = value;
        offset += 4;

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            major = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            minor = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            revision = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            count = readInt2(buffer, offset);
            offset += 2;
        }
        value = 1;
        if (Integer.parseInt("0") == 0) {
            value = readInt4(buffer, offset);
        }
        checksum = value;
        offset += 6;
        return offset - bufferIndex;
    }

}
