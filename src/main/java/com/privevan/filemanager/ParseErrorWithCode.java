package com.privevan.filemanager;

/** The server refused the credentials or the share for them (logon failure, access denied). */
public class ParseErrorWithCode extends SmbException {

    public ParseErrorWithCode(int code) {
        super(code, false);
    }

    public ParseErrorWithCode(String msg) {
        super(msg);
    }
}
