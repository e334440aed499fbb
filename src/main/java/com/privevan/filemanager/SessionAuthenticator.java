package com.privevan.filemanager;

import java.io.IOException;
import java.net.UnknownHostException;

import jcifs.Config;

/**
 * Logs users on at the domain controller: gets its challenge, and has it check the
 * responses of a client (type 3 message) or of a plain password, which is answered here
 * against a fresh challenge of the controller. The controller is the host that the setting
 * jcifs.http.domainController names (localhost by default); the controller itself is the
 * stand-in DomainControllerStandIn.
 */
public class SessionAuthenticator {

    /** A challenge of the domain controller, with the controller it came from. */
    public static KeyBlob createChallenge() throws UnknownHostException {
        HostAddress dc = HostAddress.resolveFirst(
                Config.getProperty("jcifs.http.domainController", "localhost"), true);
        return new KeyBlob(getChallenge(dc), dc);
    }

    public static byte[] getChallenge(HostAddress dc) throws UnknownHostException {
        return DomainControllerStandIn.negotiate(dc);
    }

    /** Throws SmbAuthException when the controller refuses the credentials. */
    public static void logon(HostAddress dc, AuthResult auth) throws IOException {
        byte[] challenge;
        byte[] ansiResponse;
        byte[] unicodeResponse;
        if (auth.getPassword() != null) {
            challenge = getChallenge(dc);
            ansiResponse = AuthToken.desResponse(AuthToken.lmHash(auth.getPassword()), challenge);
            unicodeResponse = AuthToken.desResponse(AuthToken.ntHash(auth.getPassword()), challenge);
        } else {
            challenge = auth.getChallenge();
            ansiResponse = auth.getAnsiResponse();
            unicodeResponse = auth.getUnicodeResponse();
        }
        DomainControllerStandIn.logon(dc, auth.getDomain(), auth.getUsername(), challenge,
                ansiResponse, unicodeResponse);
    }
}
