/*
 * Serializable pair of a byte array and a HostAddress. Its toString builds one text from a prefix
 * string, the byte array formatted by ByteUtils.formatBytes, a separator string and finally the
 * key's own text.
 */
package com.privevan.filemanager;

import java.io.Serializable;

public final class KeyBlob implements Serializable {
    public byte[] bytes;
    public HostAddress key;

    public KeyBlob(byte[] bytes, HostAddress key) {
        this.bytes = bytes;
        this.key = key;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // parseInt of "0" is zero, so each guard in this method picks the branch that appends; the
        // alternate branches never run.
        int guard = Integer.parseInt("0");
        int base = 1;
        String text;
        int step;
        int code;
        if (guard != 0) {
            text = "0";
            step = 13;
            code = 1;
        } else {
            text = "0";
            step = 4;
            code = 74;
        }
        int offset = 0;
        int state;
        if (step != 0) {
            // code is 74 at this point, so the prefix comes from StringUtils.concat(74, "").
            builder.append(StringUtils.concat(code, ""));
            text = "0";
            state = 0;
        } else {
            state = step + 13;
        }
        int guard2 = Integer.parseInt(text);
        HostAddress keyRef = null;
        byte[] data;
        if (guard2 != 0) {
            state += 14;
            data = null;
        } else {
            data = this.bytes;
            state += 3;
            text = "0";
        }
        int length;
        int start;
        if (state != 0) {
            length = this.bytes.length;
            text = "0";
            state = 0;
            start = 0;
        } else {
            state += 7;
            length = 1;
            start = 1;
        }
        String formatted;
        if (Integer.parseInt(text) != 0) {
            state += 5;
            formatted = null;
        } else {
            // The length passed is twice the byte count, for example 8 for a 4-byte array,
            // starting at index 0; a null bytes array throws on the length read above.
            formatted = ByteUtils.formatBytes(data, start, length << 1);
            state += 5;
            text = "0";
        }
        if (state != 0) {
            builder.append(formatted);
            text = "0";
            state = 0;
            base = 4;
            offset = 103;
        } else {
            state += 10;
        }
        String suffix;
        if (Integer.parseInt(text) != 0) {
            state += 14;
            suffix = null;
        } else {
            // base 4 plus offset 103 gives 107, the code of the separator string placed between
            // the bytes and the key.
            suffix = StringUtils.concat(base + offset, "");
            state += 4;
        }
        if (state != 0) {
            builder.append(suffix);
            keyRef = this.key;
        }
        // The key's toString closes the text; a null key makes this line throw
        // NullPointerException.
        return builder.append(keyRef.toString()).append("").toString();
    }
}
