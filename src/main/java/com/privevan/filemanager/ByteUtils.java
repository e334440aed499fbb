package com.privevan.filemanager;

/**
 * Hex and number formatting for the protocol code, and hexdumps into a LoggingPrintStream.
 */
public class ByteUtils {

    private static final char[] HEX_DIGITS = Guid.HEX_DIGITS;

    private ByteUtils() {
    }

    /** The value as upper-case hex, the last {@code width} digits, zero padded. */
    public static String toHexString(int value, int width) {
        return Guid.toHex(value, width);
    }

    public static String toHex(int value, int width) {
        return toHexString(value, width);
    }

    public static String format(int value, int width) {
        return toHexString(value, width);
    }

    public static String formatInt(int value, int width) {
        return toHexString(value, width);
    }

    public static String formatNumber(int value, int width) {
        return toHexString(value, width);
    }

    /** {@code chars} hex digits of the bytes from {@code offset}, two digits a byte. */
    public static String formatBytes(byte[] src, int offset, int chars) {
        char[] out = new char[chars];
        int pos = 0;
        int i = offset;
        while (pos < chars) {
            int b = src[i++];
            out[pos++] = HEX_DIGITS[(b >> 4) & 0xF];
            if (pos == chars) {
                break;
            }
            out[pos++] = HEX_DIGITS[b & 0xF];
        }
        return new String(out);
    }

    public static String bytesToHex(byte[] src, int offset, int chars) {
        return formatBytes(src, offset, chars);
    }

    /**
     * Prints the bytes as lines of 16: the offset, the hex bytes and their printable characters.
     */
    public static void hexdump(LoggingPrintStream out, byte[] src, int offset, int length) {
        if (length <= 0) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int row = 0; row < length; row += 16) {
            line.setLength(0);
            line.append(toHexString(row, 5)).append(": ");
            StringBuilder text = new StringBuilder();
            for (int col = 0; col < 16; col++) {
                int i = row + col;
                if (i < length) {
                    int b = src[offset + i] & 0xFF;
                    line.append(toHexString(b, 2)).append(' ');
                    text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
                } else {
                    line.append("   ");
                }
                if (col == 7) {
                    line.append(' ');
                }
            }
            line.append(' ').append(text);
            out.println(line.toString());
        }
    }
}
