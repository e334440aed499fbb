package com.privevan.filemanager;

import java.io.IOException;

import jcifs.Config;

/**
 * Base of the NTLMSSP messages: the signature, the negotiate flags, the OEM and
 * Unicode string encodings and the security buffers (length, allocated length and
 * offset, all little-endian) that point into the message body.
 */
public abstract class NtlmPacket {

    /** The 8-byte "NTLMSSP\0" signature that every message starts with. */
    public static final byte[] NTLMSSP_SIGNATURE = {
            (byte) 'N', (byte) 'T', (byte) 'L', (byte) 'M', (byte) 'S', (byte) 'S', (byte) 'P', (byte) 0
    };

    public static final int NEGOTIATE_UNICODE = 0x00000001;
    public static final int NEGOTIATE_OEM = 0x00000002;
    public static final int REQUEST_TARGET = 0x00000004;
    public static final int NEGOTIATE_SIGN = 0x00000010;
    public static final int NEGOTIATE_NTLM = 0x00000200;
    public static final int NEGOTIATE_DOMAIN_SUPPLIED = 0x00001000;
    public static final int NEGOTIATE_WORKSTATION_SUPPLIED = 0x00002000;
    public static final int TARGET_TYPE_DOMAIN = 0x00010000;
    public static final int NEGOTIATE_NTLM2 = 0x00080000;
    public static final int NEGOTIATE_TARGET_INFO = 0x00800000;
    public static final int NEGOTIATE_128 = 0x20000000;
    public static final int NEGOTIATE_KEY_EXCH = 0x40000000;

    public static final String UNI_ENCODING = "UTF-16LE";

    protected static final String OEM_ENCODING = Config.getProperty("jcifs.encoding", "Cp850");

    private int flags;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean getFlag(int flag) {
        return (flags & flag) != 0;
    }

    public String getOemEncoding() {
        return OEM_ENCODING;
    }

    /** The encoding of the message strings: Unicode when that flag is set, OEM otherwise. */
    public String getStringEncoding() {
        return getFlag(NEGOTIATE_UNICODE) ? UNI_ENCODING : OEM_ENCODING;
    }

    public static int readULong(byte[] src, int index) {
        return BaseByteCodec.readInt4(src, index);
    }

    public static int readUShort(byte[] src, int index) {
        return BaseByteCodec.readShort(src, index);
    }

    /** Reads the security buffer at index and returns a copy of the bytes it points to. */
    public static byte[] readSecurityBuffer(byte[] src, int index) throws IOException {
        int length = readUShort(src, index);
        int offset = readULong(src, index + 4);
        if (offset < 0 || length > src.length - offset) {
            throw new IOException("security buffer outside the message");
        }
        byte[] buffer = new byte[length];
        System.arraycopy(src, offset, buffer, 0, length);
        return buffer;
    }

    public static void writeULong(byte[] dest, int offset, int value) {
        BaseByteCodec.writeInt4(value, dest, offset);
    }

    public static void writeUShort(byte[] dest, int offset, int value) {
        BaseByteCodec.writeInt2(value, dest, offset);
    }

    /**
     * Writes the security buffer header at offset, pointing at bodyOffset, and copies
     * src to bodyOffset.
     */
    public static void writeSecurityBuffer(byte[] dest, int offset, int bodyOffset, byte[] src) {
        int length = src != null ? src.length : 0;
        writeUShort(dest, offset, length);
        writeUShort(dest, offset + 2, length);
        writeULong(dest, offset + 4, bodyOffset);
        if (length > 0) {
            System.arraycopy(src, 0, dest, bodyOffset, length);
        }
    }

    /** Checks the signature and the message type of a received message. */
    public static void checkHeader(byte[] material, int type) throws IOException {
        if (material == null || material.length < 12) {
            throw new IOException("NTLM message too short");
        }
        for (int i = 0; i < 8; i++) {
            if (material[i] != NTLMSSP_SIGNATURE[i]) {
                throw new IOException("not an NTLMSSP message");
            }
        }
        if (readULong(material, 8) != type) {
            throw new IOException("not an NTLM type " + type + " message");
        }
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public abstract byte[] toBytes();
}
