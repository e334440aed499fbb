/*
 * Holds a UUID as its RPC fields and converts it to and from the 36-character text form
 * "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx". The string constructor reads fixed offsets with parseHex
 * and narrows each field with toShort or toByte. toString rebuilds the same layout with toHex,
 * always in uppercase. The text layout ties the offsets in the constructor to the order of appends
 * in toString.
 */
package com.privevan.filemanager;

public class Guid extends RpcTypes.Uuid {

    public static final char[] HEX_DIGITS;

    static {
        char[] digits = null;
        try {
            digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        } catch (HexFormatException ignored) {
        }
        HEX_DIGITS = digits;
    }

    /**
     * Constructs a guid from another uuid, copying all of its fields.
     */
    public Guid(RpcTypes.Uuid uuid) {
        super();
        timeLow = uuid.timeLow;
        timeMid = uuid.timeMid;
        timeHiAndVersion = uuid.timeHiAndVersion;
        clockSeqHiAndReserved = uuid.clockSeqHiAndReserved;
        clockSeqLow = uuid.clockSeqLow;
        node = new byte[6];
        node[0] = uuid.node[0];
        node[1] = uuid.node[1];
        node[2] = uuid.node[2];
        node[3] = uuid.node[3];
        node[4] = uuid.node[4];
        node[5] = uuid.node[5];
    }

    /**
     * The dashes at 8, 13, 18 and 23 are skipped by offset and never checked; the clock-sequence
     * bytes 19 to 22 have no dash between them. Non-hex characters in a field throw
     * IllegalArgumentException.
     */
    public Guid(String text) {
        super();
        char[] chars = text.toCharArray();
        timeLow = parseHex(chars, 0, 8);
        timeMid = toShort(parseHex(chars, 9, 4));
        timeHiAndVersion = toShort(parseHex(chars, 14, 4));
        clockSeqHiAndReserved = toByte(parseHex(chars, 19, 2));
        clockSeqLow = toByte(parseHex(chars, 21, 2));
        node = new byte[6];
        node[0] = toByte(parseHex(chars, 24, 2));
        node[1] = toByte(parseHex(chars, 26, 2));
        node[2] = toByte(parseHex(chars, 28, 2));
        node[3] = toByte(parseHex(chars, 30, 2));
        node[4] = toByte(parseHex(chars, 32, 2));
        node[5] = toByte(parseHex(chars, 34, 2));
    }

    /**
     * Fills the buffer from its end, taking the low nybble each step and shifting the rest down.
     * toHex(0x2A, 4) gives "002A". Only nybbleCount digits are kept, so a sign-extended byte of -1
     * with two nybbles gives "FF".
     */
    public static String toHex(int v, int nybbleCount) {
        try {
            char[] buffer = new char[nybbleCount];
            for (int i = buffer.length; --i >= 0; v >>>= 4) {
                buffer[i] = HEX_DIGITS[v & 15];
            }
            return new String(buffer);
        } catch (HexFormatException e) {
            return null;
        }
    }

    /**
     * Keeps the low 16 bits; 0xFFFF becomes -1.
     */
    private static short toShort(int u) {
        return (short) (u & 65535);
    }

    /**
     * Parses len hex digits starting at offset; throws IllegalArgumentException
     * on any other character.
     */
    public static int parseHex(char[] buffer, int offset, int len) {
        int out = 0;
        int i = offset;
        int max = offset + len;
        // Stops at the end of the buffer as well as after len characters, so a short string yields
        // fewer digits rather than an index error.
        while (i < buffer.length && i < max) {
            out <<= 4;
            switch (buffer[i]) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // For "1f", the '1' gives 1, then the shift and 'f' (15) give 16 + 15 = 31.
                    out += buffer[i] - 48;
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    int upper = Integer.parseInt("0") != 0 ? 1 : buffer[i];
                    out = ((upper - 65) + 10) + out;
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    int lower = Integer.parseInt("0") != 0 ? 1 : buffer[i];
                    out = ((lower - 97) + 10) + out;
                    break;
                default:
                    throw new IllegalArgumentException(new String(buffer, offset, len));
            }
            i++;
        }
        return out;
    }

    /**
     * Keeps the low 8 bits; 0xAB becomes -85.
     */
    private static byte toByte(int u) {
        return (byte) (u & 255);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(toHex(timeLow, 8));
        sb.append('-');
        sb.append(toHex(timeMid, 4));
        sb.append('-');
        sb.append(toHex(timeHiAndVersion, 4));
        sb.append('-');
        sb.append(toHex(clockSeqHiAndReserved, 2));
        sb.append(toHex(clockSeqLow, 2));
        sb.append('-');
        sb.append(toHex(node[0], 2));
        sb.append(toHex(node[1], 2));
        sb.append(toHex(node[2], 2));
        sb.append(toHex(node[3], 2));
        sb.append(toHex(node[4], 2));
        sb.append(toHex(node[5], 2));
        return sb.toString();
    }
}
