/*
 * Holds one access control entry decoded from a byte buffer and renders it as a line of text.
 * decode fills allow, flags, access and sid, and the getters, isInherited, typeName and toString
 * only read those fields, so decode has to run first. toString puts together a label chosen by
 * allow, the SID text padded to 25 columns, the access value in hex, a label chosen by isInherited
 * and the type name padded to 34 columns.
 */
package com.privevan.filemanager;

public class AccessControlEntry {

    /**
     * Single-bit values; several names share a value (FLAG_8 and FLAG_8_ALT are both 8, and
     * likewise for 1, 2, 4 and 16), and FLAG_SIGN_BIT is bit 31.
     */
    public static final int FLAG_64 = 64;
    public static final int FLAG_1048576 = 1048576;
    public static final int FLAG_1 = 1;
    public static final int FLAG_4 = 4;
    public static final int FLAG_131072 = 131072;
    public static final int FLAG_262144 = 262144;
    public static final int FLAG_8 = 8;
    public static final int FLAG_1073741824 = 1073741824;
    public static final int FLAG_536870912 = 536870912;
    public static final int FLAG_8_ALT = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_2 = 2;
    public static final int FLAG_65536 = 65536;
    public static final int FLAG_16_ALT = 16;
    public static final int FLAG_128 = 128;
    public static final int FLAG_524288 = 524288;
    public static final int FLAG_32 = 32;
    public static final int FLAG_SIGN_BIT = -2147483648;
    public static final int FLAG_256 = 256;
    public static final int FLAG_1_ALT = 1;
    public static final int FLAG_268435456 = 268435456;
    public static final int FLAG_2_ALT = 2;
    public static final int FLAG_4_ALT = 4;
    /**
     * Set by decode: true only when the entry's first byte is 0.
     */
    public boolean allow;
    /**
     * The entry's second byte as 0 to 255; isInherited tests bit 16 of it and typeName tests bits
     * 1, 2 and 8.
     */
    public int flags;
    public Sid sid;
    /**
     * The 32-bit value decode reads four bytes past the start of the entry; toString prints it in
     * hex.
     */
    public int access;

    /**
     * Appends str, then enough spaces to fill width columns; text as long as width or longer is
     * appended whole, with no spaces. Example: "abc" with width 5 gets two spaces, while "abcdef"
     * with width 5 gets none because padding is -1 and the loop never runs.
     */
    public final void appendPadded(StringBuffer stringBuffer, String str, int width) {
        stringBuffer.append(str);
        // Integer.parseInt("0") is 0, so width stays as passed and length becomes str.length().
        int parseInt = Integer.parseInt("0");
        int length = 1;
        if (parseInt != 0) {
            width = 1;
        } else {
            length = str.length();
        }
        int padding = width - length;
        for (int column = 0; column < padding; column++) {
            stringBuffer.append(' ');
        }
    }

    public int getAccessMask() {
        return this.access;
    }

    public Sid getSid() {
        return this.sid;
    }

    /**
     * True when bit 16 of flags is set; for example flags 0x13 (19) has it and flags 0x0B (11)
     * does not.
     */
    public boolean isInherited() {
        boolean inherited = false;
        try {
            if ((this.flags & 16) != 0) {
                inherited = true;
            }
        } catch (HeaderException e) {
        }
        return inherited;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean isAllow() {
        return this.allow;
    }

    public String typeName() {
        try {
            // Masking with 11 keeps bits 1, 2 and 8, so kind is 0, 1, 2, 3, 8, 9, 10 or 11; each
            // of these except 8 has its own branch, and 8 reaches the default case. Example: flags
            // 0x1A (26) gives 26 & 11 = 10.
            int kind = this.flags & 11;
            if (kind != 0) {
                if (kind != 1) {
                    if (kind != 2) {
                        if (kind == 3) {
                            return StringDecoder.decode("", 69);
                        }
                        switch (kind) {
                            case 9:
                                return StringUtils.decode(59, "");
                            case 10:
                                return StringDecoder.decode("", 81);
                            case 11:
                                return StringDecoder.decode("", 3591);
                            default:
                                return StringDecoder.decode("", 151);
                        }
                    } else {
                        return StringUtils.decode(-4, "");
                    }
                } else {
                    return StringUtils.decode(13, "");
                }
            } else {
                return StringDecoder.decode("", 209);
            }
        } catch (HeaderException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Output order: allow label, padded SID text, separator, hex access, a space, inherited
        // label, padded type name.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(isAllow() ? StringUtils.decode(130, "") : StringDecoder.decode("", 20));
        // parseInt("0") is 0, so the SID text is always appended padded to 25 columns.
        if (Integer.parseInt("0") == 0) {
            appendPadded(stringBuffer, this.sid.getText(), 25);
        }
        stringBuffer.append(StringDecoder.decode("", 459));
        int value;
        int width;
        // Both checks read 0, so value is always access and width is always 8.
        if (Integer.parseInt("0") != 0) {
            value = 1;
            width = 0;
        } else {
            value = this.access;
            width = 8;
        }
        stringBuffer.append(ByteUtils.toHex(value, width));
        stringBuffer.append(' ');
        stringBuffer.append(isInherited() ? StringUtils.decode(1891, "") : StringDecoder.decode("", -4));
        appendPadded(stringBuffer, typeName(), 34);
        return stringBuffer.toString();
    }

    /**
     * Reads one entry that starts at offset: byte 0 sets allow, byte 1 sets flags, a 16-bit value
     * at offset+2 is the return value, a 32-bit value at offset+4 becomes access, and the Sid is
     * built from offset+8. Example with offset 10: flags come from buffer[11], the result from 12,
     * access from 14 and the Sid from 18.
     */
    public final int decode(byte[] buffer, int offset) {
        int pos = offset + 1;
        byte first = buffer[offset];
        int accessStage = 0;
        int accessValue = 1;
        this.allow = first == 0;
        String flag = "0";
        byte attrByte;
        int stage;
        if (Integer.parseInt("0") != 0) {
            attrByte = 0;
            stage = 13;
        } else {
            // Every Integer.parseInt("0") check below reads 0, so this branch runs and pos moves
            // to offset+2.
            attrByte = buffer[pos];
            stage = 3;
            pos++;
            flag = "0";
        }
        int next;
        if (stage != 0) {
            // stage is 3 here, so flags is set and next starts at 0.
            this.flags = attrByte & 255;
            flag = "0";
            next = 0;
        } else {
            next = stage + 6;
        }
        int result;
        if (Integer.parseInt(flag) != 0) {
            next += 7;
            result = 1;
        } else {
            // The 16-bit value is kept to be returned; next becomes 15, which sends control to the
            // branch that moves pos to offset+4.
            result = ByteReader.readInt16(buffer, pos);
            next += 15;
            flag = "0";
        }
        AccessControlEntry header;
        if (next != 0) {
            pos += 2;
            flag = "0";
            header = this;
        } else {
            accessStage = next + 6;
            header = null;
            result = 1;
        }
        if (Integer.parseInt(flag) != 0) {
            accessStage += 13;
        } else {
            // accessStage becomes 15, so the block below stores the 32-bit value and moves pos to
            // offset+8.
            accessValue = ByteReader.readInt32(buffer, pos);
            accessStage += 15;
        }
        if (accessStage != 0) {
            header.access = accessValue;
            pos += 4;
            header = this;
        }
        // The Sid is read from whatever bytes follow the fixed eight-byte part.
        header.sid = new Sid(buffer, pos);
        return result;
    }
}
