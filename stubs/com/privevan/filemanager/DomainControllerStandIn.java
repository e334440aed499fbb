package com.privevan.filemanager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jcifs.Config;

/**
 * STAND-IN for the Windows domain controller that SessionAuthenticator asks (no such
 * server can be had here). It answers only for this machine (a loopback address), issues
 * 8-byte challenges and checks the LM, NTLM, NTLM2 session or NTLMv2 response of a logon
 * against the accounts that the setting standin.dc.accounts names (jcifs.Config property,
 * else system property): comma-separated user:password pairs, a user optionally written
 * DOMAIN\\user. A challenge it did not issue fails with 0xC0000005, a wrong user or
 * password with 0xC000006D (logon failure).
 */
public final class DomainControllerStandIn {

    public static final String ACCOUNTS = "standin.dc.accounts";
    public static final int STATUS_ACCESS_VIOLATION = 0xC0000005;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> ISSUED = Collections.synchronizedSet(new HashSet<String>());

    private DomainControllerStandIn() {
    }

    public static byte[] negotiate(HostAddress dc) throws UnknownHostException {
        checkLocal(dc);
        byte[] challenge = new byte[8];
        RANDOM.nextBytes(challenge);
        ISSUED.add(Arrays.toString(challenge));
        return challenge;
    }

    public static void logon(HostAddress dc, String domain, String user, byte[] challenge,
                             byte[] lm, byte[] nt) throws SmbAuthException, UnknownHostException {
        checkLocal(dc);
        if (challenge == null || !ISSUED.contains(Arrays.toString(challenge))) {
            throw new SmbAuthException(STATUS_ACCESS_VIOLATION);
        }
        String password = passwordOf(domain, user);
        if (password == null || !matches(password, domain, user, challenge,
                lm == null ? new byte[0] : lm, nt == null ? new byte[0] : nt)) {
            throw new SmbAuthException(SmbException.NT_STATUS_LOGON_FAILURE);
        }
    }

    private static void checkLocal(HostAddress dc) throws UnknownHostException {
        if (dc == null) {
            throw new UnknownHostException("no domain controller");
        }
        Object address = dc.getAddress();
        InetAddress inet = address instanceof NetbiosAddress
                ? ((NetbiosAddress) address).getInetAddress() : (InetAddress) address;
        if (!inet.isLoopbackAddress()) {
            throw new UnknownHostException("the stand-in domain controller serves only this machine: " + dc);
        }
    }

    private static String passwordOf(String domain, String user) {
        String accounts = Config.getProperty(ACCOUNTS, System.getProperty(ACCOUNTS));
        if (accounts == null || user == null) {
            return null;
        }
        for (String account : accounts.split(",")) {
            int colon = account.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = account.substring(0, colon).trim();
            int slash = name.indexOf('\\');
            if (slash >= 0) {
                if (domain == null || !domain.equalsIgnoreCase(name.substring(0, slash))) {
                    continue;
                }
                name = name.substring(slash + 1);
            }
            if (name.equalsIgnoreCase(user)) {
                return account.substring(colon + 1);
            }
        }
        return null;
    }

    private static boolean matches(String password, String domain, String user, byte[] challenge,
                                   byte[] lm, byte[] nt) {
        byte[] ntHash = AuthToken.ntHash(password);
        if (nt.length > 24) {
            byte[] blob = Arrays.copyOfRange(nt, 16, nt.length);
            byte[] key = AuthToken.ntowfv2(password, user, domain);
            return Arrays.equals(nt, AuthToken.ntv2Response(key, challenge, blob));
        }
        if (nt.length == 24) {
            if (lm.length == 24 && isZero(lm, 8, 24)) {
                byte[] clientChallenge = Arrays.copyOfRange(lm, 0, 8);
                if (Arrays.equals(nt, AuthToken.ntlm2SessionResponse(ntHash, challenge, clientChallenge))) {
                    return true;
                }
            }
            return Arrays.equals(nt, AuthToken.desResponse(ntHash, challenge));
        }
        return lm.length == 24 && Arrays.equals(lm, AuthToken.desResponse(AuthToken.lmHash(password), challenge));
    }

    private static boolean isZero(byte[] b, int from, int to) {
        for (int i = from; i < to; i++) {
            if (b[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
