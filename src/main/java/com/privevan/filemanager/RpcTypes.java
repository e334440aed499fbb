/*
 * Encodes and decodes the NDR pieces the samr calls share: 20-byte context handles, counted
 * unicode strings, security identifiers and uuids, each with writeTo and readFrom mirroring each
 * other field for field. A pointer is written as a nonzero referent id taken from the stream
 * index, followed at once by the data it points to. The static helpers write and read
 * NUL-terminated wide strings in conformant varying form.
 */
package com.privevan.filemanager;

/**
 * Base types of DCE/RPC calls in NDR form: context (policy) handles, counted unicode strings, security
 * identifiers and uuids, with the string encoding the calls share.
 */
public class RpcTypes {

    /** A context handle: 20 bytes the server gives out and the client sends back unread. */
    public static class ContextHandle extends NdrObject implements Handle {

        /**
         * The server fills these bytes in an answer, and the same array is written back unchanged
         * in later requests.
         */
        public byte[] context = new byte[20];

        public ContextHandle() {
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            // Aligns to 4 bytes before the handle on both write and read, so the two sides stay in
            // step.
            stream.align(4);
            for (int i = 0; i < 20; i++) {
                stream.writeByte(context[i]);
            }
        }

        @Override
        public void readFrom(BinaryStream stream) throws ConformanceException {
            stream.align(4);
            for (int i = 0; i < 20; i++) {
                context[i] = (byte) stream.readByte();
            }
        }
    }

    /**
     * A counted string of 16-bit code units: length and maximumLength are in bytes, the buffer goes by
     * pointer (a varying array of length / 2 units).
     */
    public static class RpcUnicodeString extends NdrObject {
        /**
         * Byte counts, not characters: 3 units give length 6, and the &0xffff below reads both as
         * unsigned.
         */
        public short length;
        public short maximumLength;
        public short[] buffer;

        public RpcUnicodeString() {
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            stream.writeShort(length);
            stream.writeShort(maximumLength);
            if (buffer == null) {
                stream.writeInt(0);
                return;
            }
            // Referent id: the index plus 0x20000 is never 0, so the reader sees a non-null
            // pointer.
            stream.writeInt(stream.getIndex() + 0x20000);
            // Maximum in units from maximumLength, offset 0, then actual count from length; length
            // 6 and maximumLength 8 give 4, 0, 3.
            stream.writeInt((maximumLength & 0xffff) / 2);
            stream.writeInt(0);
            stream.writeInt((length & 0xffff) / 2);
            // buffer must hold at least length / 2 units, or this loop runs past its end.
            for (int i = 0; i < (length & 0xffff) / 2; i++) {
                stream.writeShort(buffer[i]);
            }
        }

        @Override
        public void readFrom(BinaryStream stream) throws ConformanceException {
            length = (short) stream.readShort();
            maximumLength = (short) stream.readShort();
            buffer = null;
            if (stream.readInt() == 0) {
                return;
            }
            int max = stream.readInt();
            int offset = stream.readInt();
            int count = stream.readInt();
            // Rejects a nonzero offset, a count above the maximum, or a count that disagrees with
            // length; length 6 needs exactly 3 units.
            if (offset != 0 || count > max || count != (length & 0xffff) / 2) {
                throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
            }
            buffer = new short[count];
            for (int i = 0; i < count; i++) {
                buffer[i] = (short) stream.readShort();
            }
        }
    }

    /** A security identifier: revision, a 48-bit authority and the sub-authorities. */
    public static class RpcSid extends NdrObject {
        public int revision = 1;
        public byte[] identifierAuthority = new byte[6];
        public int[] subAuthority = new int[0];

        public RpcSid() {
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            // The count goes first as a 4-byte word and again as the byte after revision; readFrom
            // requires the two to match.
            stream.writeInt(subAuthority.length);
            stream.writeByte(revision);
            stream.writeByte(subAuthority.length);
            for (int i = 0; i < 6; i++) {
                stream.writeByte(identifierAuthority[i]);
            }
            for (int i = 0; i < subAuthority.length; i++) {
                stream.writeInt(subAuthority[i]);
            }
        }

        @Override
        public void readFrom(BinaryStream stream) throws ConformanceException {
            int max = stream.readInt();
            revision = stream.readByte();
            int count = stream.readByte();
            if (count != max) {
                throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
            }
            for (int i = 0; i < 6; i++) {
                identifierAuthority[i] = (byte) stream.readByte();
            }
            subAuthority = new int[count];
            for (int i = 0; i < count; i++) {
                subAuthority[i] = stream.readInt();
            }
        }
    }

    /** A uuid in the field layout of DCE: time_low, time_mid, time_hi_and_version, clock_seq and node. */
    public static class Uuid extends NdrObject implements InterfaceId {
        public int timeLow;
        public short timeMid;
        public short timeHiAndVersion;
        public byte clockSeqHiAndReserved;
        public byte clockSeqLow;
        /**
         * Null until readFrom runs or a caller sets it; writeTo needs at least 6 bytes here.
         */
        public byte[] node;

        public Uuid() {
        }

        @Override
        public void writeTo(BinaryStream stream) throws ConformanceException {
            stream.writeInt(timeLow);
            stream.writeShort(timeMid);
            stream.writeShort(timeHiAndVersion);
            stream.writeByte(clockSeqHiAndReserved);
            stream.writeByte(clockSeqLow);
            for (int i = 0; i < 6; i++) {
                stream.writeByte(node[i]);
            }
        }

        @Override
        public void readFrom(BinaryStream stream) throws ConformanceException {
            timeLow = stream.readInt();
            timeMid = (short) stream.readShort();
            timeHiAndVersion = (short) stream.readShort();
            clockSeqHiAndReserved = (byte) stream.readByte();
            clockSeqLow = (byte) stream.readByte();
            // A fresh array on each read, so an array a caller set earlier is replaced rather than
            // filled.
            node = new byte[6];
            for (int i = 0; i < 6; i++) {
                node[i] = (byte) stream.readByte();
            }
        }
    }

    /** Writes a [unique, string] wide-character pointer: a referent id and the string, or a null id. */
    static void writeStringPointer(BinaryStream stream, String text) {
        // A null string becomes a zero referent id with nothing after it.
        if (text == null) {
            stream.writeInt(0);
            return;
        }
        stream.writeInt(stream.getIndex() + 0x20000);
        writeString(stream, text);
    }

    /** Writes a [string] wide-character array: maximum, offset and actual count, then the terminated text. */
    static void writeString(BinaryStream stream, String text) {
        // Counts include the terminating NUL: "ab" is written as 3, 0, 3, then 'a', 'b', 0.
        int count = text.length() + 1;
        stream.writeInt(count);
        stream.writeInt(0);
        stream.writeInt(count);
        for (int i = 0; i < text.length(); i++) {
            stream.writeShort(text.charAt(i));
        }
        stream.writeShort(0);
    }

    /**
     * Reads what writeString wrote; 3, 0, 3, 'a', 'b', 0 yields "ab".
     */
    static String readString(BinaryStream stream) throws ConformanceException {
        int max = stream.readInt();
        int offset = stream.readInt();
        int count = stream.readInt();
        // Offset must be 0, the actual count no larger than the maximum, and the maximum not
        // negative.
        if (offset != 0 || count > max || max < 0) {
            throw new ConformanceException(ConformanceException.CONFORMANCE_MESSAGE);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append((char) stream.readShort());
        }
        // Only one trailing terminator is removed; text without one is returned whole.
        if (count > 0 && text.charAt(count - 1) == 0) {
            text.setLength(count - 1);
        }
        return text.toString();
    }
}
