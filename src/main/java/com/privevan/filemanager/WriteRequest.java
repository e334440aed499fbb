package com.privevan.filemanager;

public class WriteRequest extends BaseByteCodec {

    private int sourceId;
    private int length;
    private int flags;
    private int timestamp;
    private int offset;
    private byte[] payload;

    public WriteRequest() {
        super();
        typeId = 11;
    }

    public WriteRequest(int sourceId, int flags, int timestamp, byte[] payload, int offset, int length) {
        this.sourceId = sourceId;
        this.length = length;
        this.flags = flags;
        this.timestamp = timestamp;
        this.payload = payload;
        this.offset = offset;
        typeId = 11;
    }

    public final void setAll(int sourceId, long flags, int timestamp, byte[] payload, int offset, int length) {
        String marker = "0";
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 12;
            flags = 0L;
        } else {
            this.sourceId = sourceId;
            step = 15;
            marker = "0";
        }
        int counter = 0;
        int value;
        if (step != 0) {
            marker = "0";
            value = (int) (flags & 0xffffffffL);
            step = 0;
        } else {
            step += 8;
            value = 1;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 11;
        } else {
            this.flags = value;
            step += 2;
            marker = "0";
            value = timestamp;
        }
        if (step != 0) {
            this.timestamp = value;
            this.payload = payload;
            marker = "0";
        } else {
            counter = step + 4;
        }
        if (Integer.parseInt(marker) != 0) {
            counter += 13;
        } else {
            this.offset = offset;
            counter += 2;
        }
        if (counter != 0) {
            this.length = length;
        }
        cache = null;
    }

    /**
     * encode
     *
     * @description Encodes the value of this instance into the supplied byte array,
     * beginning at the offset specified.
     */
    @Override
    public final int encode(byte[] buffer, int offset) {
        long value;
        int step;
        String marker;
        if (Integer.parseInt("0") != 0) {
            value = 0L;
            marker = "0";
            step = 13;
        } else {
            value = sourceId;
            marker = "0";
            step = 2;
        }
        int counter = 0;
        if (step != 0) {
            writeInt2(value, buffer, offset);
            marker = "0";
            step = 0;
        } else {
            step += 12;
        }
        int zero = Integer.parseInt(marker);
        int timestampValue = 1;
        int lengthValue;
        int position;
        if (zero != 0) {
            step += 11;
            lengthValue = 1;
            position = offset;
        } else {
            position = offset + 2;
            lengthValue = length;
            step += 6;
            marker = "0";
        }
        if (step != 0) {
            writeInt2(lengthValue, buffer, position);
            marker = "0";
            step = 0;
        } else {
            step += 14;
        }
        int flagsValue;
        if (Integer.parseInt(marker) != 0) {
            step += 13;
            flagsValue = 1;
        } else {
            position += 2;
            flagsValue = flags;
            step += 7;
            marker = "0";
        }
        if (step != 0) {
            writeInt4(flagsValue, buffer, position);
            marker = "0";
        } else {
            counter = step + 4;
        }
        if (Integer.parseInt(marker) != 0) {
            counter += 11;
        } else {
            position += 4;
            timestampValue = timestamp;
            counter += 7;
        }
        if (counter != 0) {
            writeInt2(timestampValue, buffer, position);
        }
        return position + 2 - offset;
    }

    /**
     * encodeFooter
     *
     * @description Writes nothing and always returns 0.
     */
    @Override
    public final int encodeFooter(byte[] buffer, int offset) {
        return 0;
    }

    /**
     * decode
     *
     * @description Writes a marker byte, the payload length and the payload
     * into the supplied byte array, beginning at the offset specified.
     */
    @Override
    public final int decode(byte[] buffer, int offset) {
        int zero = Integer.parseInt("0");
        int start = 1;
        int position;
        String marker;
        int step;
        if (zero != 0) {
            position = offset;
            marker = "0";
            step = 14;
        } else {
            buffer[offset] = 1;
            marker = "0";
            position = offset + 1;
            step = 9;
        }
        int counter = 0;
        long lengthValue;
        int next;
        if (step != 0) {
            lengthValue = this.length;
            marker = "0";
            next = 0;
        } else {
            next = step + 14;
            lengthValue = 0L;
        }
        if (Integer.parseInt(marker) != 0) {
            next += 9;
        } else {
            writeInt2(lengthValue, buffer, position);
            next += 10;
            marker = "0";
        }
        byte[] data;
        if (next != 0) {
            position += 2;
            data = this.payload;
            marker = "0";
        } else {
            counter = next + 4;
            data = null;
        }
        if (Integer.parseInt(marker) != 0) {
            counter += 15;
        } else {
            System.arraycopy(data, this.offset, buffer, position, this.length);
            counter += 9;
        }
        int size;
        if (counter != 0) {
            size = this.length;
            start = position;
        } else {
            size = 1;
        }
        return start + size - offset;
    }

    /**
     * decodeFooter
     *
     * @description Reads nothing and always returns 0.
     */
    @Override
    public final int decodeFooter(byte[] buffer, int offset) {
        return 0;
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        try {
            return new String(StringDecoder.decode("", 5) + super.toString()
                    + StringDecoder.decode("", 6) + sourceId
                    + TextDecoder.concat(413, "") + length
                    + TextDecoder.concat(-80, "") + flags
                    + StringDecoder.decode("", 221) + timestamp
                    + "");
        }
        catch (ConversionException cex) {
            return null;
        }
    }

}
