package com.privevan.filemanager;

import java.util.Enumeration;

public abstract class SegmentReader extends BaseByteCodec implements Enumeration {

    public boolean moreElements = true;
    public boolean firstElement = true;
    public byte[] buffer = null;
    public int startOffset;
    public int totalLength;
    public int bodyLength;
    public int firstLength;
    public int thirdLength;
    public int firstStart;
    public int secondLength;
    public int firstOffset;
    public int secondOffset;
    public int baseOffset;
    public int reserved;
    private int tailLength;
    private int headerSize;
    private boolean secondPartDone;
    private boolean firstPartDone;
    public int recordType;
    public byte flags;
    public int pendingCount;
    public SegmentEntry[] segments;

    @Override
    public final int readInt(byte[] data, int offset) {
        return 0;
    }

    @Override
    public final int peekByte(byte[] data, int offset) {
        return 0;
    }

    public abstract int readTransParameters(byte[] data, int offset, int length);

    public abstract int readTransData(byte[] data, int offset, int begLength);

    @Override
    public final int read(byte[] src, int srcOffset) {
        tailLength = 0;
        headerSize = 0;

        if (firstLength > 0) {

            int length = thirdLength;
            int offset = srcOffset - this.adjust;
            headerSize = length - offset;

            checkPart(firstStart, firstLength, totalLength);
            checkRange(src, srcOffset + headerSize, firstLength);
            checkRange(buffer, baseOffset + firstStart, firstLength);

            System.arraycopy(src, srcOffset
                + headerSize, /* dst */buffer, baseOffset + firstStart,
                firstLength);

            srcOffset += headerSize + firstLength;

        }

        if (secondLength > 0) {

            int offset = firstOffset;
            int start = srcOffset - adjust;
            tailLength = offset - start;

            checkPart(secondOffset, secondLength, bodyLength);
            checkRange(src, srcOffset + tailLength, secondLength);
            checkRange(buffer, startOffset + secondOffset, secondLength);

            System.arraycopy(src, srcOffset
                + tailLength, /* dst */ buffer, startOffset + secondOffset,
                secondLength);
        }

        if (!firstPartDone) {
            if (firstStart + firstLength == totalLength) {
                firstPartDone = true;
            }
        }

        if (!secondPartDone) {
            if (secondOffset + secondLength == bodyLength) {
                secondPartDone = true;
            }
        }

        // both parts are complete: hand them on
        if (firstPartDone && secondPartDone) {
            moreElements = false;

            this.readTransParameters(/* src */buffer, baseOffset, /* length */
                totalLength);

            this.readTransData( /* src */buffer, startOffset, /* length */
                bodyLength);
        }
        return headerSize + firstLength + tailLength
            + secondLength;

    }

    private static void checkPart(int start, int length, int total) {
        if (start < 0 || length < 0 || start > total - length) {
            throw new BufferRuntimeException();
        }
    }

    private static void checkRange(byte[] array, int offset, int length) {
        if (offset < 0 || length < 0 || offset > array.length - length) {
            throw new BufferRuntimeException();
        }
    }

    @Override
    public boolean hasMoreElements() {
        try {
            return pending == 0 && moreElements == true;
        } catch (ProtocolFrameException ex) {
            return false;
        }
    }

    @Override
    public Object nextElement() {
        if (firstElement == true) {
            firstElement = false;
        }

        return this;
    }

    @Override
	public int parseHeader(final byte[] data, final int offset) {

        totalLength = readShort(data, offset);

        if (this.startOffset == 0) {
            this.startOffset = totalLength;
        }

        int i = offset;
        bodyLength = readShort(data, i += 2);

        int partLength = readShort(data, i += 4);

        firstLength = partLength;

        int thirdPart = readShort(data, i += 2);

        thirdLength = thirdPart;

        partLength = readShort(data, i += 2);

        firstStart = partLength;

        partLength = readShort(data, i += 2);

        secondLength = partLength;

        partLength = readShort(data, i += 2);

        firstOffset = partLength;

        partLength = readShort(data, i += 2);

        secondOffset = partLength;
		byte partLength1 = data[i += 2];
		this.recordType = partLength1 & 0xff;

        final int pos = i + 2;

        if (this.recordType != 0 && LoggingPrintStream.level > 2) {
            out.println(StringDecoder.concat(371, "") + this.recordType);
        }
        return pos - offset;
    }

    @Override
    public final void reset() {
        super.reset();
        this.startOffset = 0;
        this.moreElements = true;
        this.firstElement = true;
        this.firstPartDone = false;
        this.secondPartDone = false;
    }

    @Override
    public String toString() {
        try {
            return new String(super.toString() + StringDecoder.concat(671, "") + this.totalLength
                + StringLookup.indexOf("", 28) + this.bodyLength + StringDecoder.concat(3, "")
                + this.firstLength + StringLookup.indexOf("", 54)
                + this.thirdLength + StringLookup.indexOf("", 4) + this.firstStart
                + StringLookup.indexOf("", 3) + this.secondLength
                + StringLookup.indexOf("", 3) + this.firstOffset
                + StringLookup.indexOf("", 4) + this.secondOffset
                + StringDecoder.concat(4, "") + this.recordType
                + StringLookup.indexOf("", 78) + this.headerSize
                + StringLookup.indexOf("", 6) + this.tailLength);
        } catch (ProtocolFrameException ex) {
            return null;
        }
    }

}
