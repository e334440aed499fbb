/*
 * Runs a two-round challenge handshake over servlet request and response headers. A missing or
 * wrongly prefixed header gets a 401 carrying a challenge header; a first-round token gets a
 * challenge built from the caller's bytes and another 401; a third-round token yields an
 * AuthResult. Every other outcome returns null after an empty 401.
 */
package com.privevan.filemanager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationHandler implements OpenFlags {

    public static AuthResult authenticate(HttpServletRequest req,
                                          HttpServletResponse resp,
                                          byte[] challenge)
            throws IOException, ServletException {
        String header = req.getHeader(StringUtils.concat(0x3, ""));
        if (header == null || header.startsWith(StringUtils.concat(0x467, "")) == false) {
            resp.setHeader(StringUtils.concat(0xb4, ""), StringDecoder.indexOf("", 0xa3));
            resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            resp.setContentLength(0);
            resp.flushBuffer();
            return null;
        }
        // Drops the first five characters of the header and Base64-decodes the rest.
        byte[] token = Base64Codec.decodeBase64(header.substring(5));
        // Byte 8 of the token picks the round: 1 opens it, 3 completes it.
        if (token[8] == 0x1) {
            Type1Message type1 = new Type1Message(token);
            ChallengeHandler challengeHandler = new ChallengeHandler(type1, challenge, null);
            String msg = Base64Codec.encodeBase64(challengeHandler.toByteArray());
            // After setting the challenge, control falls through to the 401 below, so the client
            // must send another request.
            resp.setHeader(StringDecoder.indexOf("", 0xb), StringUtils.concat(0x60, "") + msg);
        } else if (token[8] == 0x3) {
            AuthToken authToken = new AuthToken(token);
            byte[] entireDomain = authToken.getDomainBytes();
            // Absent domain or user bytes become empty arrays, so AuthResult receives no null for
            // them.
            entireDomain = entireDomain == null ? new byte[0] : entireDomain;
            byte[] entireUser = authToken.getUserBytes();
            entireUser = entireUser == null ? new byte[0] : entireUser;
            AuthResult result = new AuthResult(authToken.getDomain(),
                authToken.getUser(),
                challenge,
                entireDomain,
                entireUser);
            return result;
        }
        resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        resp.setContentLength(0);
        resp.flushBuffer();
        return null;
    }
    /**
     * Null means a 401 was sent or NotFoundException was raised; callers cannot tell which.
     */
    public AuthResult authenticateSafely(HttpServletRequest req, HttpServletResponse resp, byte[] challenge) throws IOException, ServletException {
        try {
            return authenticate(req, resp, challenge);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
