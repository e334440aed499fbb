package com.privevan.filemanager;

/** The server refused the credentials or the share for them (logon failure, access denied). */
public class SmbAuthException extends SmbException {

    public SmbAuthException(int code) {
        super(code, false);
    }

    public SmbAuthException(String msg) {
        super(msg);
    }
}
