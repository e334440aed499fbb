/*
 * The first constructor derives the reply flags from a type 1 message and, when a target is
 * requested, builds the target information block; the second reads the same fields back from
 * received bytes. toBytes lays the fields out in a fixed 48-byte header followed by the target
 * name and then the target information, pointing to both through security buffers.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The NTLM type 2 (challenge) message: the server's 8-byte challenge, the negotiated
 * flags, the target name and, when asked for, the target information block.
 * Built by a server from a received type 1 message, or parsed by a client.
 */
public class ChallengeHandler extends NtlmPacket {

    private static final int AV_EOL = 0;
    private static final int AV_NB_DOMAIN_NAME = 2;

    private byte[] challenge;
    private String target;
    private byte[] context;
    private byte[] targetInformation;

    /** Answers a type 1 message with the given challenge; target null takes the default domain. */
    public ChallengeHandler(Type1Message type1, byte[] challenge, String target) {
        if (target == null) {
            target = Type1Message.getDefaultDomain();
        }
        int flags = NEGOTIATE_NTLM;
        // Without a type 1 message only NEGOTIATE_OEM counts as requested, so the reply uses OEM
        // strings and carries no target.
        int requested = type1 != null ? type1.getFlags() : NEGOTIATE_OEM;
        // Unicode is chosen when offered, else OEM; signing, NTLM2, 128-bit and key exchange bits
        // are kept only if requested. Example: requested UNICODE and REQUEST_TARGET with target
        // "corp" give NTLM, UNICODE, REQUEST_TARGET, TARGET_TYPE_DOMAIN and NEGOTIATE_TARGET_INFO,
        // with target "CORP".
        flags |= (requested & NEGOTIATE_UNICODE) != 0 ? NEGOTIATE_UNICODE : NEGOTIATE_OEM;
        flags |= requested & (NEGOTIATE_SIGN | NEGOTIATE_NTLM2 | NEGOTIATE_128 | NEGOTIATE_KEY_EXCH);
        if ((requested & REQUEST_TARGET) != 0) {
            flags |= REQUEST_TARGET;
            // The default domain can still be null or empty; then REQUEST_TARGET is set but
            // neither a target nor target information is stored.
            if (target != null && target.length() != 0) {
                flags |= TARGET_TYPE_DOMAIN | NEGOTIATE_TARGET_INFO;
                this.target = target.toUpperCase();
                this.targetInformation = makeTargetInformation(this.target);
            }
        }
        setFlags(flags);
        this.challenge = challenge;
    }

    /** Parses a received type 2 message. */
    public ChallengeHandler(byte[] material) throws IOException {
        checkHeader(material, 2);
        // 32 bytes cover the signature, type, target buffer, flags and challenge, the fields read
        // whatever the body offset.
        if (material.length < 32) {
            throw new IOException("NTLM type 2 message too short");
        }
        int flags = readULong(material, 20);
        setFlags(flags);
        challenge = new byte[8];
        System.arraycopy(material, 24, challenge, 0, 8);
        // The target security buffer starts at 12; the ulong at 16 is its offset field, which also
        // marks where the variable body begins.
        byte[] targetBytes = readSecurityBuffer(material, 12);
        target = targetBytes.length != 0 ? new String(targetBytes, getStringEncoding()) : null;
        int bodyOffset = readULong(material, 16);
        // the context and the target information fields exist when the body starts after them
        if (bodyOffset >= 40 && material.length >= 40) {
            context = new byte[8];
            System.arraycopy(material, 32, context, 0, 8);
        }
        // The target information buffer at 40 is read only when the flags also carry
        // NEGOTIATE_TARGET_INFO.
        if (bodyOffset >= 48 && material.length >= 48 && (flags & NEGOTIATE_TARGET_INFO) != 0) {
            targetInformation = readSecurityBuffer(material, 40);
        }
    }

    private static byte[] makeTargetInformation(String domain) {
        try {
            byte[] name = domain.getBytes(UNI_ENCODING);
            // The block is a 4-byte pair header, the name, then a 4-byte end pair. A 10-byte name
            // gives 18 bytes with the end pair at 14; its length field stays zero from array
            // creation.
            byte[] info = new byte[4 + name.length + 4];
            writeUShort(info, 0, AV_NB_DOMAIN_NAME);
            writeUShort(info, 2, name.length);
            System.arraycopy(name, 0, info, 4, name.length);
            writeUShort(info, 4 + name.length, AV_EOL);
            return info;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server challenge. */
    public byte[] getChallenge() {
        return challenge;
    }

    public byte[] getContext() {
        return context;
    }

    public byte[] getTargetInformation() {
        return targetInformation;
    }

    @Override
    public byte[] toBytes() {
        try {
            // The target name is written only when REQUEST_TARGET is set, even if one was parsed.
            byte[] targetBytes = target != null && (getFlags() & REQUEST_TARGET) != 0
                    ? target.getBytes(getStringEncoding()) : new byte[0];
            byte[] info = (getFlags() & NEGOTIATE_TARGET_INFO) != 0 && targetInformation != null
                    ? targetInformation : new byte[0];
            // Example: a 10-byte target and 18-byte information give a 76-byte message, the target
            // at 48 and the information at 58.
            int bodyOffset = 48;
            byte[] result = new byte[bodyOffset + targetBytes.length + info.length];
            System.arraycopy(NTLMSSP_SIGNATURE, 0, result, 0, 8);
            writeULong(result, 8, 2);
            writeSecurityBuffer(result, 12, bodyOffset, targetBytes);
            writeULong(result, 20, getFlags());
            // A missing challenge is written as eight zero bytes.
            System.arraycopy(challenge != null ? challenge : new byte[8], 0, result, 24, 8);
            if (context != null) {
                System.arraycopy(context, 0, result, 32, 8);
            }
            writeSecurityBuffer(result, 40, bodyOffset + targetBytes.length, info);
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "Type2Message[target=" + target
                + ",challenge=" + (challenge == null ? "null" : ByteUtils.formatBytes(challenge, 0, challenge.length * 2))
                + ",flags=0x" + ByteUtils.toHexString(getFlags(), 8) + "]";
    }
}
