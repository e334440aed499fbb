/*
 * Builds or reads NTLM authenticate messages. The client constructor takes the server's type 2
 * message and picks one of three response schemes. It computes the LM and NT responses and a
 * session base key, then either keeps that key for signing or replaces it with a random key sent
 * encrypted. The byte[] constructor only parses fields out of a received message, and toBytes lays
 * the fields out after a 64-byte fixed header. The static hash and response functions share no
 * state except the SecureRandom, so each can be called on its own.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * The NTLM type 3 (authenticate) message: the LM and NT responses to the server
 * challenge, the domain, user and workstation names and the encrypted session key.
 * Built by a client from the type 2 message and the credentials, or parsed by a server.
 * <p>
 * The responses follow the flags of the type 2 message: NTLMv2 (LMv2 + NTLMv2 blob)
 * when it carries target information, the NTLM2 session response when extended
 * session security is negotiated, else the LM and NTLM (v1) responses.
 */
public class AuthToken extends NtlmPacket {

    /**
     * One generator shared by every client challenge, blob challenge and exchanged key.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * The fixed 8-byte plaintext that both halves of the LM hash encrypt.
     */
    private static final byte[] LM_MAGIC = {
            (byte) 'K', (byte) 'G', (byte) 'S', (byte) '!', (byte) '@', (byte) '#', (byte) '$', (byte) '%'
    };

    private byte[] lmResponse;
    private byte[] ntResponse;
    private String domain;
    private String user;
    private String workstation;
    /**
     * Set only when a key is exchanged or parsed; when null, toBytes writes an empty session key
     * buffer.
     */
    private byte[] sessionKey;
    /**
     * Filled only by the client constructor; the parsing constructor leaves it null.
     */
    private byte[] signingKey;

    /** Answers the type 2 message with responses computed from the password. */
    public AuthToken(ChallengeHandler type2, String password, String domain, String user,
                     String workstation, int flags) {
        int type2Flags = type2.getFlags();
        // Exactly one of the Unicode and OEM flags ends up set, and it follows the server: Unicode
        // if the type 2 message offered it, else OEM, whatever the caller asked for.
        flags &= ~(NEGOTIATE_UNICODE | NEGOTIATE_OEM);
        flags |= (type2Flags & NEGOTIATE_UNICODE) != 0 ? NEGOTIATE_UNICODE : NEGOTIATE_OEM;
        setFlags(flags);
        this.domain = domain;
        this.user = user;
        this.workstation = workstation;
        if (password == null) {
            // A null password is hashed as the empty string, so every scheme below still has
            // input.
            password = "";
        }
        byte[] serverChallenge = type2.getChallenge();
        byte[] targetInformation = type2.getTargetInformation();
        byte[] sessionBaseKey;
        // NTLMv2 needs both the target-info flag and actual target information from the server;
        // either one alone falls through to the other schemes.
        if ((type2Flags & NEGOTIATE_TARGET_INFO) != 0 && targetInformation != null) {
            byte[] responseKey = ntowfv2(password, user, domain);
            byte[] clientChallenge = randomBytes(8);
            lmResponse = lmv2Response(responseKey, serverChallenge, clientChallenge);
            // The blob gets its own 8 random bytes, separate from the LMv2 client challenge.
            byte[] blob = makeBlob(randomBytes(8), targetInformation);
            ntResponse = ntv2Response(responseKey, serverChallenge, blob);
            // The first 16 bytes of the NTLMv2 response are its HMAC proof, which is the input for
            // the session base key.
            byte[] proof = new byte[16];
            System.arraycopy(ntResponse, 0, proof, 0, 16);
            sessionBaseKey = hmacMD5(responseKey, proof);
        } else if ((flags & NEGOTIATE_NTLM2) != 0) {
            byte[] clientChallenge = randomBytes(8);
            // The LM slot holds the client challenge in bytes 0-7 followed by 16 zero bytes, 24
            // bytes in all.
            lmResponse = new byte[24];
            System.arraycopy(clientChallenge, 0, lmResponse, 0, 8);
            ntResponse = ntlm2SessionResponse(ntHash(password), serverChallenge, clientChallenge);
            // The session base key is HMAC-MD5 of both challenges, keyed with the MD4 of the NT
            // hash.
            sessionBaseKey = hmacMD5(md4(ntHash(password)), concat(serverChallenge, clientChallenge));
        } else {
            // v1: both 16-byte hashes encrypt the raw server challenge into 24-byte responses.
            lmResponse = desResponse(lmHash(password), serverChallenge);
            ntResponse = desResponse(ntHash(password), serverChallenge);
            sessionBaseKey = md4(ntHash(password));
        }
        // A key is exchanged only when both key exchange and signing are requested. Otherwise the
        // session base key signs directly, and sessionKey stays null.
        if ((flags & NEGOTIATE_KEY_EXCH) != 0 && (flags & NEGOTIATE_SIGN) != 0) {
            // a fresh key, sent RC4-encrypted with the session base key
            signingKey = randomBytes(16);
            sessionKey = new byte[16];
            new Rc4Cipher(sessionBaseKey).transform(signingKey, 0, 16, sessionKey, 0);
        } else {
            signingKey = sessionBaseKey;
        }
    }

    /** Parses a received type 3 message. */
    public AuthToken(byte[] material) throws IOException {
        checkHeader(material, 3);
        // 52 bytes cover the 12-byte header and the five security buffers from 12 to 51. The
        // session key buffer and the flags are optional.
        if (material.length < 52) {
            throw new IOException("NTLM type 3 message too short");
        }
        // This is the offset of the LM response data. At 64 or more, bytes 52-63 are read as the
        // session key buffer and the flags. Otherwise the flags default to NTLM with OEM strings.
        // Example: toBytes puts the LM data at 64 plus the name lengths, so its own messages have
        // their flags read from 60.
        int bodyOffset = readULong(material, 16);
        int flags = bodyOffset >= 64 && material.length >= 64
                ? readULong(material, 60) : NEGOTIATE_NTLM | NEGOTIATE_OEM;
        setFlags(flags);
        String encoding = getStringEncoding();
        lmResponse = readSecurityBuffer(material, 12);
        ntResponse = readSecurityBuffer(material, 20);
        // Names are decoded in the encoding getStringEncoding gives for those flags. An
        // unsupported encoding escapes as UnsupportedEncodingException, which is an IOException.
        domain = new String(readSecurityBuffer(material, 28), encoding);
        user = new String(readSecurityBuffer(material, 36), encoding);
        workstation = new String(readSecurityBuffer(material, 44), encoding);
        if (bodyOffset >= 64 && material.length >= 64) {
            sessionKey = readSecurityBuffer(material, 52);
        }
    }

    public String getDomain() {
        return domain;
    }

    public String getUser() {
        return user;
    }

    public String getWorkstation() {
        return workstation;
    }

    /** The LM (or LMv2) response, the first of the response pair. */
    public byte[] getDomainBytes() {
        return lmResponse;
    }

    /** The NT (or NTLMv2) response, the second of the response pair. */
    public byte[] getUserBytes() {
        return ntResponse;
    }

    /** The key the client signs with: the exchanged key, else the session base key. */
    public byte[] getSigningKey() {
        return signingKey;
    }

    @Override
    public byte[] toBytes() {
        try {
            String encoding = getStringEncoding();
            // Null names become empty buffers; only the workstation is upper-cased.
            byte[] domainBytes = domain != null ? domain.getBytes(encoding) : new byte[0];
            byte[] userBytes = user != null ? user.getBytes(encoding) : new byte[0];
            byte[] workstationBytes = workstation != null
                    ? workstation.toUpperCase().getBytes(encoding) : new byte[0];
            byte[] lm = lmResponse != null ? lmResponse : new byte[0];
            byte[] nt = ntResponse != null ? ntResponse : new byte[0];
            byte[] key = sessionKey != null ? sessionKey : new byte[0];
            // The payload starts right after the 64-byte header. Example: a 6-byte domain, an
            // 8-byte user and an empty workstation put the domain at 64, the user at 70 and the LM
            // response at 78. A 24-byte LM response then puts the NT response at 102.
            int offset = 64;
            byte[] result = new byte[offset + domainBytes.length + userBytes.length
                    + workstationBytes.length + lm.length + nt.length + key.length];
            System.arraycopy(NTLMSSP_SIGNATURE, 0, result, 0, 8);
            writeULong(result, 8, 3);
            writeSecurityBuffer(result, 28, offset, domainBytes);
            offset += domainBytes.length;
            writeSecurityBuffer(result, 36, offset, userBytes);
            offset += userBytes.length;
            writeSecurityBuffer(result, 44, offset, workstationBytes);
            offset += workstationBytes.length;
            // The LM and NT payloads follow the three names, while their header slots at 12 and 20
            // come before the name slots.
            writeSecurityBuffer(result, 12, offset, lm);
            offset += lm.length;
            writeSecurityBuffer(result, 20, offset, nt);
            offset += nt.length;
            writeSecurityBuffer(result, 52, offset, key);
            writeULong(result, 60, getFlags());
            return result;
        } catch (UnsupportedEncodingException e) {
            // toBytes declares no checked exception, so an unsupported encoding becomes unchecked.
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "Type3Message[domain=" + domain + ",user=" + user + ",workstation=" + workstation
                + ",flags=0x" + ByteUtils.toHexString(getFlags(), 8) + "]";
    }

    // ---- the response computations (also used by SessionAuthenticator and the domain controller)

    /** The NT hash: MD4 of the Unicode password. */
    public static byte[] ntHash(String password) {
        try {
            // The result is always 16 bytes, whatever the password length.
            return md4(password.getBytes(UNI_ENCODING));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The LM hash: the upper-case OEM password (14 bytes at most) as two DES keys over the LM constant. */
    public static byte[] lmHash(String password) {
        byte[] key = new byte[14];
        try {
            // Example: "abc" becomes "ABC" in key bytes 0-2, and bytes 3-13 stay zero, so the
            // second half is an all-zero key. Passwords over 14 OEM bytes are cut to 14.
            byte[] oem = password.toUpperCase().getBytes(OEM_ENCODING);
            System.arraycopy(oem, 0, key, 0, Math.min(oem.length, 14));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        byte[] hash = new byte[16];
        // Key bytes 0-6 encrypt the constant into hash bytes 0-7, and key bytes 7-13 into bytes
        // 8-15.
        des(key, 0, LM_MAGIC, hash, 0);
        des(key, 7, LM_MAGIC, hash, 8);
        return hash;
    }

    /** The 24-byte LM or NTLM (v1) response: the 16-byte hash, zero-padded to 21, as three DES keys. */
    public static byte[] desResponse(byte[] hash, byte[] challenge) {
        // The 16 hash bytes plus 5 zero bytes make 21 bytes, three 7-byte DES keys. The hash needs
        // at least 16 bytes and the challenge at least 8.
        byte[] key = new byte[21];
        System.arraycopy(hash, 0, key, 0, 16);
        byte[] response = new byte[24];
        des(key, 0, challenge, response, 0);
        des(key, 7, challenge, response, 8);
        des(key, 14, challenge, response, 16);
        return response;
    }

    /** The NTLM2 session response: the v1 response to MD5(server challenge + client challenge). */
    public static byte[] ntlm2SessionResponse(byte[] ntHash, byte[] serverChallenge, byte[] clientChallenge) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(serverChallenge);
            // Only the first 8 bytes of the client challenge are hashed.
            md5.update(clientChallenge, 0, 8);
            byte[] sessionHash = new byte[8];
            // The first 8 bytes of the MD5 digest replace the server challenge in the v1
            // computation.
            System.arraycopy(md5.digest(), 0, sessionHash, 0, 8);
            return desResponse(ntHash, sessionHash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The NTLMv2 hash: HMAC-MD5 of the upper-case user and the domain under the NT hash. */
    public static byte[] ntowfv2(String password, String user, String domain) {
        try {
            // Only the user is upper-cased; the domain keeps its case. A null user or domain
            // counts as empty.
            String identity = (user == null ? "" : user.toUpperCase()) + (domain == null ? "" : domain);
            return hmacMD5(ntHash(password), identity.getBytes(UNI_ENCODING));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] lmv2Response(byte[] responseKey, byte[] serverChallenge, byte[] clientChallenge) {
        // The 16-byte HMAC plus the 8-byte client challenge give a 24-byte response.
        return concat(hmacMD5(responseKey, concat(serverChallenge, clientChallenge)), clientChallenge);
    }

    public static byte[] ntv2Response(byte[] responseKey, byte[] serverChallenge, byte[] blob) {
        // The response is 16 bytes longer than the blob.
        return concat(hmacMD5(responseKey, concat(serverChallenge, blob)), blob);
    }

    private static byte[] makeBlob(byte[] clientChallenge, byte[] targetInformation) {
        // There are 28 fixed bytes, then the target information, then 4 trailing zero bytes.
        // Example: 40 bytes of target information give a 72-byte blob and an 88-byte NT response.
        byte[] blob = new byte[28 + targetInformation.length + 4];
        // Only bytes 0 and 1 are set to 1. Bytes 2-7, 24-27 and the last 4 stay zero.
        blob[0] = 1;
        blob[1] = 1;
        // The current time in milliseconds, shifted by a fixed millisecond offset, times 10000
        // gives 100-nanosecond ticks.
        long time = (System.currentTimeMillis() + 11644473600000L) * 10000L;
        for (int i = 0; i < 8; i++) {
            // The ticks are stored little-endian in bytes 8-15, the low byte first.
            blob[8 + i] = (byte) (time >>> (8 * i));
        }
        System.arraycopy(clientChallenge, 0, blob, 16, 8);
        System.arraycopy(targetInformation, 0, blob, 28, targetInformation.length);
        return blob;
    }

    public static byte[] md4(byte[] data) {
        MD4Digest digest = new MD4Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[16];
        digest.doFinal(out, 0);
        return out;
    }

    public static byte[] hmacMD5(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Each call draws fresh bytes from the shared generator.
     */
    private static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** DES-encrypts the 8-byte data with the 7 key bytes at keyOffset, spread over a DES key. */
    private static void des(byte[] key7, int keyOffset, byte[] data, byte[] out, int outOffset) {
        // Spreads 56 key bits over 8 bytes, 7 bits per byte.
        byte[] k = new byte[8];
        int[] b = new int[7];
        for (int i = 0; i < 7; i++) {
            b[i] = key7[keyOffset + i] & 0xff;
        }
        // Example: b[0] = 0xFF gives k[0] = 0x7F, which becomes 0xFE after the shift below.
        k[0] = (byte) (b[0] >> 1);
        k[1] = (byte) (((b[0] & 0x01) << 6) | (b[1] >> 2));
        k[2] = (byte) (((b[1] & 0x03) << 5) | (b[2] >> 3));
        k[3] = (byte) (((b[2] & 0x07) << 4) | (b[3] >> 4));
        k[4] = (byte) (((b[3] & 0x0f) << 3) | (b[4] >> 5));
        k[5] = (byte) (((b[4] & 0x1f) << 2) | (b[5] >> 6));
        k[6] = (byte) (((b[5] & 0x3f) << 1) | (b[6] >> 7));
        k[7] = (byte) (b[6] & 0x7f);
        for (int i = 0; i < 8; i++) {
            // The shift moves each 7-bit group to the top, so the low bit of each byte, the DES
            // parity bit, stays zero.
            k[i] = (byte) (k[i] << 1);
        }
        try {
            // ECB without padding encrypts exactly the 8 bytes at data[0..7], and out must have 8
            // bytes free from outOffset.
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
            cipher.doFinal(data, 0, 8, out, outOffset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
