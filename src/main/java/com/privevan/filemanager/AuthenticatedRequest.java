package com.privevan.filemanager;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** The request handed on by NtlmAuthFilter once its user has logged on. */
public class AuthenticatedRequest extends HttpServletRequestWrapper {

    private final AuthResult principal;

    public AuthenticatedRequest(HttpServletRequest req, AuthResult principal) {
        super(req);
        this.principal = principal;
    }

    @Override
    public String getRemoteUser() {
        return principal.getName();
    }

    @Override
    public Principal getUserPrincipal() {
        return principal;
    }

    /** NTLM for challenge-response credentials, BASIC for a plain password. */
    @Override
    public String getAuthType() {
        return principal.getPassword() == null ? "NTLM" : BASIC_AUTH;
    }
}
