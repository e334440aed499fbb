/*
 * Pairs an IOException message with an NT status and an optional root cause. Every constructor
 * sets the status. Constructors given only a message store NT_STATUS_UNSUCCESSFUL, while the code
 * constructor stores the code as passed. toString adds the root cause on its own line.
 */
package com.privevan.filemanager;

import java.io.IOException;

/**
 * An SMB failure: the NT status (or a Windows error turned into one), the message and the cause.
 */
public class SmbException extends IOException {

    public static final int NT_STATUS_SUCCESS = 0;
    public static final int NT_STATUS_UNSUCCESSFUL = 0xC0000001;
    public static final int NT_STATUS_ACCESS_DENIED = 0xC0000022;
    public static final int NT_STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034;
    public static final int NT_STATUS_OBJECT_NAME_COLLISION = 0xC0000035;
    public static final int NT_STATUS_OBJECT_PATH_NOT_FOUND = 0xC000003A;
    public static final int NT_STATUS_LOGON_FAILURE = 0xC000006D;
    public static final int NT_STATUS_BAD_NETWORK_NAME = 0xC00000CC;
    public static final int NT_STATUS_NOT_A_DIRECTORY = 0xC0000103;
    public static final int NT_STATUS_INVALID_HANDLE = 0xC0000008;
    public static final int NT_STATUS_NOT_SUPPORTED = 0xC00000BB;
    public static final int NT_STATUS_NOT_FOUND = 0xC0000225;

    private int status;
    /**
     * Set only by the (String, Exception) constructor and never passed to IOException, so getCause
     * does not return it; read it through getRootCause.
     */
    private Throwable rootCause;

    public SmbException(String msg) {
        super(msg);
        this.status = NT_STATUS_UNSUCCESSFUL;
    }

    /**
     * @param code an NT status, or a Windows error code when {@code winerr} is set
     */
    public SmbException(int code, boolean winerr) {
        // The message is built from the code before the status is stored. The code is stored
        // unchanged even when winerr marks it as a Windows error.
        super(describe(code, winerr));
        this.status = code;
    }

    public SmbException(String msg, Exception cause) {
        super(msg);
        this.rootCause = cause;
        this.status = NT_STATUS_UNSUCCESSFUL;
    }

    static String describe(int code, boolean winerr) {
        // The winerr flag only picks the prefix. The code follows as 8 hex digits from
        // ByteUtils.toHexString, so 0xC0000022 gives "SMB status 0x" followed by those digits.
        return (winerr ? "Windows error 0x" : "SMB status 0x") + ByteUtils.toHexString(code, 8);
    }

    public int getErrorCode() {
        return status;
    }

    public Throwable getRootCause() {
        return rootCause;
    }

    @Override
    public String toString() {
        // With a root cause the result spans two lines: this exception first, then the cause.
        if (rootCause != null) {
            return super.toString() + "\n" + rootCause;
        }
        return super.toString();
    }
}
