package com.privevan.filemanager;

import java.io.Serializable;
import java.security.Principal;

/**
 * The credentials of one user: the domain and user name with either the plain
 * password, or the server challenge with the LM and NT responses a client sent to it.
 */
public class AuthResult implements Principal, Serializable {

    private final String domain;
    private final String username;
    private final String password;
    private final byte[] challenge;
    private final byte[] ansiResponse;
    private final byte[] unicodeResponse;

    public AuthResult(String domain, String username, String password) {
        this.domain = domain != null ? domain : "";
        this.username = username != null ? username : "";
        this.password = password != null ? password : "";
        this.challenge = null;
        this.ansiResponse = null;
        this.unicodeResponse = null;
    }

    public AuthResult(String domain, String username, byte[] challenge,
                      byte[] ansiResponse, byte[] unicodeResponse) {
        this.domain = domain != null ? domain : "";
        this.username = username != null ? username : "";
        this.password = null;
        this.challenge = challenge;
        this.ansiResponse = ansiResponse;
        this.unicodeResponse = unicodeResponse;
    }

    public String getDomain() {
        return domain;
    }

    public String getUsername() {
        return username;
    }

    /** The plain password, or null when these credentials are a challenge response. */
    public String getPassword() {
        return password;
    }

    public byte[] getChallenge() {
        return challenge;
    }

    public byte[] getAnsiResponse() {
        return ansiResponse;
    }

    public byte[] getUnicodeResponse() {
        return unicodeResponse;
    }

    /** domain\\user, or the user alone when there is no domain. */
    @Override
    public String getName() {
        return domain.length() > 0 ? domain + "\\" + username : username;
    }

    @Override
    public String toString() {
        return getName();
    }
}
