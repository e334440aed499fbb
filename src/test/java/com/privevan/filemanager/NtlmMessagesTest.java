/*
 * Drives the NTLM handshake end to end in memory. HandshakeProcessor plays the client,
 * ChallengeHandler builds the server's type 2 from the client's type 1, and SessionAuthenticator
 * checks the resulting answer against the accounts put into Config before any test runs. The
 * exchange helper returns the server-side AuthResult, which is then passed to logon with the key
 * of the same KeyBlob that supplied the challenge. Further tests check fixed version 1 response
 * values, signature checks on both sides and the plain-password logon.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import jcifs.Config;

/** NTLM type 1/2/3 messages, HandshakeProcessor and the logon at the domain controller stand-in. */
public class NtlmMessagesTest {

    @BeforeClass
    public static void accounts() {
        // Two accounts are configured: alice in domain TESTDOM, and bob with no domain, which is
        // why bob's logons below pass an empty domain.
        Config.setProperty(DomainControllerStandIn.ACCOUNTS, "TESTDOM\\alice:Secret1,bob:hunter2");
    }

    /** Runs the client (HandshakeProcessor) against the server side; returns what the server logs on with. */
    private static AuthResult exchange(HandshakeProcessor client, KeyBlob challenge, String target) throws Exception {
        // The client's first record takes no input, and its output is the type 1 message that the
        // server side parses.
        byte[] type1Bytes = client.processRecord(null, 0, 0);
        Type1Message type1 = new Type1Message(type1Bytes);
        // A null target gives a type 2 without target information; tests pass a target when they
        // want the client to answer with NTLM v2.
        byte[] type2Bytes = new ChallengeHandler(type1, challenge.bytes, target).toByteArray();
        byte[] type3Bytes = client.processRecord(type2Bytes, 0, type2Bytes.length);
        assertTrue(client.isDone());
        assertArrayEquals(challenge.bytes, client.getServerChallenge());
        AuthToken type3 = new AuthToken(type3Bytes);
        // The two byte arrays are the type 3's responses. The version 1 test compares
        // getDomainBytes with the LM value and getUserBytes with the NTLM value, and the latter is
        // what getUnicodeResponse returns.
        return new AuthResult(type3.getDomain(), type3.getUser(), challenge.bytes,
                type3.getDomainBytes(), type3.getUserBytes());
    }

    @Test
    public void handshakeLogsOnWithTheNtlm2SessionResponseAndAKey() throws Exception {
        HandshakeProcessor client = new HandshakeProcessor(new AuthResult("TESTDOM", "alice", "Secret1"), true);
        KeyBlob challenge = SessionAuthenticator.createChallenge();
        AuthResult answer = exchange(client, challenge, null);
        assertEquals("TESTDOM\\alice", answer.getName());
        // With the constructor flag true and no target information, the response stays at 24
        // bytes, and the client also holds a 16-byte signing key.
        assertEquals(24, answer.getUnicodeResponse().length);
        assertEquals(16, client.getSigningKey().length);
        SessionAuthenticator.logon(challenge.key, answer);
        try {
            // Once isDone is true, the client has no state for a further record, so any input is
            // refused with SmbException.
            client.processRecord(new byte[0], 0, 0);
            fail("a third record has no state");
        } catch (SmbException expected) {
        }
    }

    @Test
    public void ntlmV2WhenTheChallengeCarriesTargetInformation() throws Exception {
        KeyBlob challenge = SessionAuthenticator.createChallenge();
        AuthResult answer = exchange(new HandshakeProcessor(new AuthResult("TESTDOM", "alice", "Secret1"), false),
                challenge, "TESTDOM");
        // Target information in the type 2 makes the client send an NTLM v2 response, which is
        // longer than the 24 bytes of version 1.
        assertTrue(answer.getUnicodeResponse().length > 24);
        SessionAuthenticator.logon(challenge.key, answer);

        challenge = SessionAuthenticator.createChallenge();
        answer = exchange(new HandshakeProcessor(new AuthResult("TESTDOM", "alice", "wrong"), false),
                challenge, "TESTDOM");
        try {
            SessionAuthenticator.logon(challenge.key, answer);
            fail("wrong password logged on");
        } catch (SmbAuthException e) {
            // A wrong password shows up only as this error code of SmbAuthException; the
            // plain-password test expects the same code.
            assertEquals(0xC000006D, e.getErrorCode());
        }
    }

    @Test
    public void plainPasswordLogon() throws Exception {
        HostAddress dc = HostAddress.resolveByName("localhost");
        // Without a challenge, logon checks the cleartext password of the AuthResult at the
        // resolved host.
        SessionAuthenticator.logon(dc, new AuthResult("", "bob", "hunter2"));
        try {
            SessionAuthenticator.logon(dc, new AuthResult("", "bob", "hunter3"));
            fail("wrong password logged on");
        } catch (SmbAuthException e) {
            assertEquals(0xC000006D, e.getErrorCode());
        }
    }

    /** The LM and NTLM v1 responses of the MS-NLMP example (user "User", password "Password"). */
    @Test
    public void version1ResponsesMatchTheProtocolExample() throws Exception {
        // A minimal 48-byte type 2: the signature at 0, message type 2 at 8, target-name offset 48
        // at 16 (so the empty name sits at the message end), flags at 20 and the 8-byte challenge
        // at 24; bytes 32 to 47 stay zero.
        byte[] type2 = new byte[48];
        System.arraycopy(NtlmPacket.NTLMSSP_SIGNATURE, 0, type2, 0, 8);
        NtlmPacket.writeULong(type2, 8, 2);
        NtlmPacket.writeULong(type2, 16, 48);
        NtlmPacket.writeULong(type2, 20, 0x202);
        System.arraycopy(hex("0123456789abcdef"), 0, type2, 24, 8);
        AuthToken type3 = new AuthToken(new ChallengeHandler(type2), "Password", "Domain", "User", "COMPUTER", 0x202);
        assertArrayEquals(hex("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13"), type3.getDomainBytes());
        assertArrayEquals(hex("67c43011f30298a2ad35ece64f16331c44bdbed927841f94"), type3.getUserBytes());
        // Serialising and parsing again must keep the workstation and the response bytes
        // unchanged.
        AuthToken parsed = new AuthToken(type3.toByteArray());
        assertEquals("COMPUTER", parsed.getWorkstation());
        assertArrayEquals(type3.getUserBytes(), parsed.getUserBytes());
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        byte[] type1 = new Type1Message().toByteArray();
        // Overwriting the first signature byte must make both parsers refuse the message.
        type1[0] = 'X';
        try {
            new Type1Message(type1);
            fail("bad type 1 accepted");
        } catch (IOException expected) {
        }
        HandshakeProcessor client = new HandshakeProcessor(new AuthResult("", "bob", "hunter2"), false);
        client.processRecord(null, 0, 0);
        try {
            // The client has already sent its type 1, so these bytes are read as a type 2 and
            // refused because of the signature.
            client.processRecord(type1, 0, type1.length);
            fail("bad type 2 accepted");
        } catch (SmbException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    static byte[] hex(String s) {
        // Two hex digits make one byte, so "abc" gives the single byte 0xab: the halved length
        // drops a trailing odd digit. A non-hex digit throws NumberFormatException.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
