package com.privevan.filemanager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import jcifs.Config;

/**
 * A NetBIOS name: up to 15 characters, the type byte (the 16th byte) and the scope.
 * On the wire the 16 bytes are first-level encoded (each half byte as a letter from 'A'),
 * length-prefixed, and followed by the scope labels and a zero byte (RFC 1001/1002).
 */
public class NetbiosName {

    /** The OEM encoding of the name characters. */
    public static String encoding = Config.getProperty("jcifs.encoding", "Cp850");

    public String text;
    public int type;
    public String scope;
    /** The type byte as this name goes on the wire; a node status question sends 0. */
    public int wireType;

    public NetbiosName() {
    }

    public NetbiosName(String text, int type, String scope) {
        if (text.length() > 15) {
            text = text.substring(0, 15);
        }
        this.text = text.toUpperCase();
        this.type = type;
        this.wireType = type;
        this.scope = scope != null && scope.length() > 0 ? scope : null;
    }

    /** Reads an encoded name at offset into this name; returns the number of bytes it took. */
    public int decode(byte[] src, int offset) {
        int length = src[offset] & 0xff;
        if (length != 32) {
            throw new DecodeException();
        }
        byte[] raw = new byte[16];
        int pos = offset + 1;
        for (int i = 0; i < 16; i++) {
            raw[i] = (byte) (((src[pos] - 'A') << 4) | ((src[pos + 1] - 'A') & 0x0f));
            pos += 2;
        }
        int end = 14;
        while (end >= 0 && (raw[end] == ' ' || raw[end] == 0)) {
            end--;
        }
        try {
            text = new String(raw, 0, end + 1, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        type = raw[15] & 0xff;
        wireType = type;
        StringBuilder labels = new StringBuilder();
        int labelLength;
        while ((labelLength = src[pos++] & 0xff) != 0) {
            if (labels.length() > 0) {
                labels.append('.');
            }
            labels.append(new String(src, pos, labelLength, StandardCharsets.US_ASCII));
            pos += labelLength;
        }
        scope = labels.length() > 0 ? labels.toString() : null;
        return pos - offset;
    }

    /** Writes this name encoded at offset, with the wire type as its type byte; returns the length. */
    public int encode(byte[] dst, int offset) {
        byte[] raw = new byte[16];
        byte[] name;
        try {
            name = text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // the wildcard name "*" is padded with zero bytes, other names with blanks
        byte pad = "*".equals(text) ? 0 : (byte) ' ';
        for (int i = 0; i < 15; i++) {
            raw[i] = i < name.length ? name[i] : pad;
        }
        raw[15] = (byte) wireType;
        int pos = offset;
        dst[pos++] = 32;
        for (int i = 0; i < 16; i++) {
            dst[pos++] = (byte) ('A' + ((raw[i] >> 4) & 0x0f));
            dst[pos++] = (byte) ('A' + (raw[i] & 0x0f));
        }
        if (scope != null) {
            for (String label : scope.split("\\.")) {
                byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
                dst[pos++] = (byte) bytes.length;
                System.arraycopy(bytes, 0, dst, pos, bytes.length);
                pos += bytes.length;
            }
        }
        dst[pos++] = 0;
        return pos - offset;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetbiosName)) {
            return false;
        }
        NetbiosName other = (NetbiosName) o;
        return type == other.type && String.valueOf(text).equals(String.valueOf(other.text))
                && String.valueOf(scope).equals(String.valueOf(other.scope));
    }

    @Override
    public int hashCode() {
        return String.valueOf(text).hashCode() * 31 + type + (scope == null ? 0 : scope.hashCode());
    }

    @Override
    public String toString() {
        String hex = Integer.toHexString(type).toUpperCase();
        return text + "<" + (hex.length() < 2 ? "0" + hex : hex) + ">" + (scope == null ? "" : "." + scope);
    }
}
