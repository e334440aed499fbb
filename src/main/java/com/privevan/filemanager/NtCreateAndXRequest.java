package com.privevan.filemanager;

public class NtCreateAndXRequest extends BaseRecord {
    public int minorVersion;
    private int majorVersion;
    private int hostOffset;
    private int hostLength;
    private int format;
    private int keyLength;
    private int dialect;
    private byte padding;
    public int flags;
    private int offsetPosition;
    private long timestamp;

    public NtCreateAndXRequest(String path,int flags,int requestFlags,int hostLength,int hostOffset,
                       int keyLength,BaseByteCodec codec){
        super(codec);
        this.path=path;
        this.command=-94;
        this.flags=requestFlags;
        this.flags = requestFlags | 137;
        this.hostOffset=hostOffset;
        this.hostLength=hostLength;
        int formatCode;

        if ((flags & 64) == 64) {
            if ((flags & 16) == 16) {
                formatCode = 5;
            } else {
                formatCode = 4;
            }
            this.format = formatCode;
        } else if ((flags & 16) == 16) {
            if ((flags & 32) == 32) {
                this.format = 2;
            } else {
                this.format = 3;
            }
        } else {
            this.format = 1;
        }
        if ((keyLength & 1) == 0) {
            this.keyLength = keyLength | 64;
        } else {
            this.keyLength = keyLength;
        }
        this.dialect = 2;
        this.padding = (byte) 3;
    }

    @Override
    public final int writeFields(byte[] buffer, int index) {
        int parseInt = Integer.parseInt("0");
        int finalStep = 0;
        int position;
        int step;
        String check;
        if (parseInt != 0) {
            position = index;
            check = "0";
            step = 14;
        } else {
            buffer[index] = (byte) 0;
            check = "0";
            position = index + 1;
            step = 8;
        }
        if (step != 0) {
            offsetPosition = position;
            check = "0";
            step = 0;
        } else {
            step += 10;
        }
        int parseInt1 = Integer.parseInt(check);
        int dialectValue = 1;
        int minorValue;
        if (parseInt1 != 0) {
            step += 9;
            minorValue = 1;
        } else {
            position += 2;
            minorValue = minorVersion;
            step += 15;
            check = "0";
        }
        if (step != 0) {
            encode(minorValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 15;
        }
        int majorValue;
        if (Integer.parseInt(check) != 0) {
            step += 8;
            majorValue = 1;
        } else {
            position += 4;
            majorValue = majorVersion;
            step += 15;
            check = "0";
        }
        if (step != 0) {
            encode(majorValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 13;
        }
        int flagsValue;
        if (Integer.parseInt(check) != 0) {
            step += 15;
            flagsValue = 1;
        } else {
            position += 4;
            flagsValue = flags;
            step += 9;
            check = "0";
        }
        if (step != 0) {
            encode(flagsValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 11;
        }
        long timestampValue;
        if (Integer.parseInt(check) != 0) {
            step += 4;
            timestampValue = 0L;
        } else {
            position += 4;
            timestampValue = timestamp;
            step += 3;
            check = "0";
        }
        if (step != 0) {
            encodeLong(timestampValue, buffer, position);
            check = "0";
            step = 0;
        } else {
            step += 4;
        }
        int hostOffsetValue;
        if (Integer.parseInt(check) != 0) {
            step += 15;
            hostOffsetValue = 1;
        } else {
            position += 8;
            hostOffsetValue = hostOffset;
            step += 8;
            check = "0";
        }
        int nextStep;
        if (step != 0) {
            encode(hostOffsetValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep = step + 8;
        }
        int hostLengthValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 14;
            hostLengthValue = 1;
        } else {
            position += 4;
            hostLengthValue = hostLength;
            nextStep += 10;
            check = "0";
        }
        if (nextStep != 0) {
            encode(hostLengthValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep += 6;
        }
        int formatValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 8;
            formatValue = 1;
        } else {
            position += 4;
            formatValue = format;
            nextStep += 7;
            check = "0";
        }
        if (nextStep != 0) {
            encode(formatValue, buffer, position);
            check = "0";
            nextStep = 0;
        } else {
            nextStep += 11;
        }
        int keyLengthValue;
        if (Integer.parseInt(check) != 0) {
            nextStep += 14;
            keyLengthValue = 1;
        } else {
            position += 4;
            keyLengthValue = keyLength;
            nextStep += 9;
            check = "0";
        }
        if (nextStep != 0) {
            encode(keyLengthValue, buffer, position);
            check = "0";
        } else {
            finalStep = nextStep + 10;
        }
        if (Integer.parseInt(check) != 0) {
            finalStep += 6;
        } else {
            position += 4;
            dialectValue = dialect;
            finalStep += 12;
            check = "0";
        }
        if (finalStep != 0) {
            encode(dialectValue, buffer, position);
            check = "0";
        }
        int end;
        if (Integer.parseInt(check) != 0) {
            end = position;
        } else {
            position += 4;
            end = position + 1;
            buffer[position] = padding;
        }
        return end - index;
    }

    @Override
    public final int readHeader(byte[] buffer,int index) {
        return 0;
    }

    @Override
    public final int readBody(byte[] buffer,int index) {
        return 0;
    }

    @Override
    public final int writeHostName(byte[] buffer,int index) {
        int length;
        if (Integer.parseInt("0") != 0) {
            length = 1;
        } else {
            length = writeString(path, buffer, index);
        }
        // in unicode mode the stored length counts bytes of the two-byte characters
        fillBuffer(useUnicode ? path.length() << 1 : length, buffer, offsetPosition);
        return length;
    }

    @Override
    public String toString() {
        try {
            return new String(StringDecoder.indexOf("", 4) + super.toString() + StringUtils.concat(6, "")
                    + ByteUtils.toHexString(minorVersion, 2) + StringUtils.concat(8, "") + majorVersion
                    + StringUtils.concat(235, "")
                    + ByteUtils.toHexString(flags, 4) + StringUtils.concat(3, "") + timestamp
                    + StringUtils.concat(627, "") + ByteUtils.toHexString(hostOffset, 4)
                    + StringUtils.concat(3, "") + ByteUtils.toHexString(hostLength, 4) + StringDecoder.indexOf("", -9)
                    + ByteUtils.toHexString(format, 4) + StringUtils.concat(3, "") + ByteUtils.toHexString(keyLength, 8)
                    + StringUtils.concat(-92, "") + ByteUtils.toHexString(dialect, 4)
                    + StringDecoder.indexOf("", 549) + ByteUtils.toHexString(padding, 2)
                    + StringUtils.concat(1581, "") + path + "");
        } catch (NtCreateAndXRequestException e) {
            return null;
        }
    }
}
