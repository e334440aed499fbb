/*
 * Reassembles a transaction reply that may arrive in several segments into one shared buffer.
 * parseHeader reads each segment's totals, counts, offsets and displacements. read then copies
 * that segment's parameter and data bytes to their displaced positions. Once both parts reach
 * their totals, read hands the whole areas to readTransParameters and readTransData. The
 * Enumeration methods let a caller loop until that happens. reset clears the per-transaction state
 * so the reader can be reused. buffer must be assigned before read is called.
 */
package com.privevan.filemanager;

import java.util.Enumeration;

public abstract class SegmentReader extends BaseByteCodec implements Enumeration {

    /**
     * Cleared by read once both parts are complete, which ends the enumeration.
     */
    public boolean moreElements = true;
    public boolean firstElement = true;
    public byte[] buffer = null;
    /**
     * Zero means unset: parseHeader then places the data area right after totalParameterCount
     * bytes.
     */
    public int dataStart;
    public int totalParameterCount;
    public int totalDataCount;
    public int parameterCount;
    public int parameterOffset;
    public int parameterDisplacement;
    public int dataCount;
    public int dataOffset;
    public int dataDisplacement;
    public int parameterStart;
    public int reserved;
    /**
     * Gap bytes skipped before each part in the latest read, recomputed on every call.
     */
    private int dataPad;
    private int parameterPad;
    /**
     * Set once a segment ends exactly at its part's total, and kept until reset.
     */
    private boolean dataDone;
    private boolean parametersDone;
    public int setupCount;
    public byte subCommand;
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

    /**
     * Returns the bytes consumed from src. Example with adjust 4, srcOffset 60, parameterOffset 58
     * and parameterCount 10: parameterPad is 58 - 56 = 2, bytes are copied from src[62], and
     * srcOffset moves to 72 before the data pad is worked out.
     */
    @Override
    public final int read(byte[] src, int srcOffset) {
        dataPad = 0;
        parameterPad = 0;

        if (parameterCount > 0) {

            int length = parameterOffset;
            int offset = srcOffset - this.adjust;
            parameterPad = length - offset;

            // Range checks come before arraycopy, so bad counts raise BufferRuntimeException
            // instead of an index exception.
            checkPart(parameterDisplacement, parameterCount, totalParameterCount);
            checkRange(src, srcOffset + parameterPad, parameterCount);
            checkRange(buffer, parameterStart + parameterDisplacement, parameterCount);

            System.arraycopy(src, srcOffset
                + parameterPad, /* dst */buffer, parameterStart + parameterDisplacement,
                parameterCount);

            // Moves past the parameter bytes, so the data pad is measured from where the
            // parameters ended.
            srcOffset += parameterPad + parameterCount;

        }

        if (dataCount > 0) {

            int offset = dataOffset;
            int start = srcOffset - adjust;
            dataPad = offset - start;

            checkPart(dataDisplacement, dataCount, totalDataCount);
            checkRange(src, srcOffset + dataPad, dataCount);
            checkRange(buffer, dataStart + dataDisplacement, dataCount);

            System.arraycopy(src, srcOffset
                + dataPad, /* dst */ buffer, dataStart + dataDisplacement,
                dataCount);
        }

        // A part with a total of 0 and a count of 0 is complete on the first read.
        if (!parametersDone) {
            if (parameterDisplacement + parameterCount == totalParameterCount) {
                parametersDone = true;
            }
        }

        if (!dataDone) {
            if (dataDisplacement + dataCount == totalDataCount) {
                dataDone = true;
            }
        }

        // both parts are complete: hand them on
        if (parametersDone && dataDone) {
            moreElements = false;

            // Passes the full totals rather than this segment's counts, because the buffer now
            // holds every segment.
            this.readTransParameters(/* src */buffer, parameterStart, /* length */
                totalParameterCount);

            this.readTransData( /* src */buffer, dataStart, /* length */
                totalDataCount);
        }
        return parameterPad + parameterCount + dataPad
            + dataCount;

    }

    private static void checkPart(int start, int length, int total) {
        // Written as start > total - length so that start + length cannot overflow int.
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
            // Also requires the inherited pending count to be zero.
            return pending == 0 && moreElements == true;
        } catch (ProtocolFrameException ex) {
            return false;
        }
    }

    @Override
    public Object nextElement() {
        // Returns the reader itself, so each element is the same object and its fields change as
        // segments are read.
        if (firstElement == true) {
            firstElement = false;
        }

        return this;
    }

    @Override
	public int parseHeader(final byte[] data, final int offset) {

        // Layout from offset: two-byte fields at 0, 2, 6, 8, 10, 12, 14 and 16, with bytes 4 to 5
        // skipped, then a setup-count byte at 18.
        totalParameterCount = readShort(data, offset);

        if (this.dataStart == 0) {
            this.dataStart = totalParameterCount;
        }

        int i = offset;
        totalDataCount = readShort(data, i += 2);

        parameterCount = readShort(data, i += 4);

        parameterOffset = readShort(data, i += 2);

        parameterDisplacement = readShort(data, i += 2);

        dataCount = readShort(data, i += 2);

        dataOffset = readShort(data, i += 2);

        dataDisplacement = readShort(data, i += 2);
		// Masked with 0xff so the byte is read as a value from 0 to 255.
		this.setupCount = data[i += 2] & 0xff;

        // Skips the byte after the setup count, so the header length returned is 20.
        final int pos = i + 2;

        if (this.setupCount != 0 && LoggingPrintStream.level > 2) {
            out.println(StringDecoder.concat(371, "") + this.setupCount);
        }
        return pos - offset;
    }

    @Override
    public final void reset() {
        // Clearing dataStart lets the next header place the data area again.
        super.reset();
        this.dataStart = 0;
        this.moreElements = true;
        this.firstElement = true;
        this.parametersDone = false;
        this.dataDone = false;
    }

    @Override
    public String toString() {
        // Returns null if building the text throws ProtocolFrameException.
        try {
            return new String(super.toString() + StringDecoder.concat(671, "") + this.totalParameterCount
                + StringLookup.indexOf("", 28) + this.totalDataCount + StringDecoder.concat(3, "")
                + this.parameterCount + StringLookup.indexOf("", 54)
                + this.parameterOffset + StringLookup.indexOf("", 4) + this.parameterDisplacement
                + StringLookup.indexOf("", 3) + this.dataCount
                + StringLookup.indexOf("", 3) + this.dataOffset
                + StringLookup.indexOf("", 4) + this.dataDisplacement
                + StringDecoder.concat(4, "") + this.setupCount
                + StringLookup.indexOf("", 78) + this.parameterPad
                + StringLookup.indexOf("", 6) + this.dataPad);
        } catch (ProtocolFrameException ex) {
            return null;
        }
    }

}
