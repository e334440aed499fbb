/*
 * Encodes a write command in two parts. encode lays out the parameter words, 10 bytes in all: fid,
 * count, the low 32 bits of the file offset, and remaining. decode lays out the data block: a
 * marker byte of 1, count again, and count payload bytes taken from dataOffset. setAll refills
 * every field, so one instance can be reused. Many steps test Integer.parseInt("0") != 0, which is
 * always false, so each such test takes its else branch, and the later step, next and counter
 * tests then always pass.
 */
package com.privevan.filemanager;

public class WriteRequest extends BaseByteCodec {

    private int fid;
    private int count;
    /**
     * Kept as an int, so only the low 32 bits of an offset survive.
     */
    private int fileOffset;
    private int remaining;
    private int dataOffset;
    private byte[] payload;

    public WriteRequest() {
        // This form leaves the fields at zero and payload null, so decode fails until setAll
        // supplies a payload.
        super();
        typeId = 11;
    }

    public WriteRequest(int fid, int fileOffset, int remaining, byte[] payload, int dataOffset, int count) {
        this.fid = fid;
        this.count = count;
        this.fileOffset = fileOffset;
        this.remaining = remaining;
        this.payload = payload;
        this.dataOffset = dataOffset;
        typeId = 11;
    }

    public final void setAll(int fid, long fileOffset, int remaining, byte[] payload, int dataOffset, int count) {
        String marker = "0";
        int step;
        // Like the other parseInt checks, this one fails, so fid is stored and step becomes 15.
        if (Integer.parseInt("0") != 0) {
            step = 12;
            fileOffset = 0L;
        } else {
            this.fid = fid;
            step = 15;
            marker = "0";
        }
        int counter = 0;
        int value;
        if (step != 0) {
            marker = "0";
            // Only the low 32 bits are kept: an offset of 0x100000010 is stored as 0x10.
            value = (int) (fileOffset & 0xffffffffL);
            step = 0;
        } else {
            step += 8;
            value = 1;
        }
        if (Integer.parseInt(marker) != 0) {
            step += 11;
        } else {
            this.fileOffset = value;
            step += 2;
            marker = "0";
            value = remaining;
        }
        if (step != 0) {
            this.remaining = value;
            this.payload = payload;
            marker = "0";
        } else {
            counter = step + 4;
        }
        if (Integer.parseInt(marker) != 0) {
            counter += 13;
        } else {
            this.dataOffset = dataOffset;
            counter += 2;
        }
        if (counter != 0) {
            // counter is 2 here, so by this point all six fields have been replaced.
            this.count = count;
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
            value = fid;
            marker = "0";
            step = 2;
        }
        int counter = 0;
        if (step != 0) {
            // fid goes at offset, count at offset + 2, fileOffset at offset + 4 and remaining at
            // offset + 8, so the buffer needs 10 free bytes from offset.
            writeInt2(value, buffer, offset);
            marker = "0";
            step = 0;
        } else {
            step += 12;
        }
        int zero = Integer.parseInt(marker);
        int remainingValue = 1;
        int countValue;
        int position;
        if (zero != 0) {
            step += 11;
            countValue = 1;
            position = offset;
        } else {
            position = offset + 2;
            countValue = count;
            step += 6;
            marker = "0";
        }
        if (step != 0) {
            writeInt2(countValue, buffer, position);
            marker = "0";
            step = 0;
        } else {
            step += 14;
        }
        int fileOffsetValue;
        if (Integer.parseInt(marker) != 0) {
            step += 13;
            fileOffsetValue = 1;
        } else {
            position += 2;
            fileOffsetValue = fileOffset;
            step += 7;
            marker = "0";
        }
        if (step != 0) {
            // fileOffset is written as four bytes, so afterwards position moves by 4 rather than
            // 2.
            writeInt4(fileOffsetValue, buffer, position);
            marker = "0";
        } else {
            counter = step + 4;
        }
        if (Integer.parseInt(marker) != 0) {
            counter += 11;
        } else {
            position += 4;
            remainingValue = remaining;
            counter += 7;
        }
        if (counter != 0) {
            writeInt2(remainingValue, buffer, position);
        }
        // position ends at offset + 8, so the result is always 10.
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
            // The marker byte 1 sits at offset, the 2-byte count at offset + 1, and the payload
            // from offset + 3.
            buffer[offset] = 1;
            marker = "0";
            position = offset + 1;
            step = 9;
        }
        int counter = 0;
        long countValue;
        int next;
        if (step != 0) {
            countValue = this.count;
            marker = "0";
            next = 0;
        } else {
            next = step + 14;
            countValue = 0L;
        }
        if (Integer.parseInt(marker) != 0) {
            next += 9;
        } else {
            writeInt2(countValue, buffer, position);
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
            // Needs count bytes in payload from dataOffset and room in buffer from offset + 3;
            // otherwise System.arraycopy throws IndexOutOfBoundsException, and a null payload
            // makes it throw NullPointerException.
            System.arraycopy(data, this.dataOffset, buffer, position, this.count);
            counter += 9;
        }
        int size;
        if (counter != 0) {
            size = this.count;
            start = position;
        } else {
            size = 1;
        }
        // start is offset + 3 here, so the result is 3 + count; a count of 100 returns 103.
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
        // Returns null if building the text throws a ConversionException.
        try {
            return new String(StringDecoder.decode("", 5) + super.toString()
                    + StringDecoder.decode("", 6) + fid
                    + TextDecoder.concat(413, "") + count
                    + TextDecoder.concat(-80, "") + fileOffset
                    + StringDecoder.decode("", 221) + remaining
                    + "");
        }
        catch (ConversionException cex) {
            return null;
        }
    }

}
