package com.privevan.filemanager;

public class OpenAndXResponse extends BinaryMessage {

    public int fid;

    public int fileAttributes;

    public long lastWriteTime;

    public int dataSize;

    public int grantedAccess;

    public int fileType;

    public int deviceState;

    public int action;

    public int serverFid;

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
            return new String(EncodedStrings.indexOf("PigEheFznbL`kHCw`dzxd}B", 3) + super.toString() + EncodedText.concat(52, "8s\u007fs%") + fid + EncodedStrings.indexOf("7ztrzAuvqmgssmz7", 795) + fileAttributes + EncodedStrings.indexOf("/hdus_{c\u007fiYgbu,", 3) + lastWriteTime + EncodedText.concat(1113, "u>:(<\r6:$\u007f") + dataSize + EncodedText.concat(3, "/cwgi|lnJonk|c,") + grantedAccess + EncodedText.concat(117, "y0>4<\u000e\",8c") + fileType + EncodedText.concat(5, ")bb~`in_yo{u,") + deviceState + EncodedStrings.indexOf("(desafd6", 4) + action + EncodedStrings.indexOf("/w`tqm{Lbh0", 3) + serverFid + "]");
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
            fid = readInt2(buffer, offset);
            value = readInt2(buffer, offset += 2);
        }
        if (Integer.parseInt("0") != 0) {
            value = 1;
        } else {
            fileAttributes = value;
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            value = 1;
        } else {
            lastWriteTime = readLong(buffer, offset);
            offset += 4;
            value = readInt4(buffer, offset);
        }
        dataSize = value;
        offset += 4;

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            grantedAccess = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            fileType = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            deviceState = readInt2(buffer, offset);
            offset += 2;
        }

        if (Integer.parseInt("0") != 0) {
            offset = 1;
        } else {
            action = readInt2(buffer, offset);
            offset += 2;
        }
        value = 1;
        if (Integer.parseInt("0") == 0) {
            value = readInt4(buffer, offset);
        }
        serverFid = value;
        offset += 6;
        return offset - bufferIndex;
    }

}
