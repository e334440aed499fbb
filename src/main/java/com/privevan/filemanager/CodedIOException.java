/*
 * IOException built either from a numeric fault code or from a message with an optional cause. For
 * a code, describeCode looks up its text in the CODES and MESSAGES tables. toString adds the
 * cause's stack trace when a cause is set.
 */
package com.privevan.filemanager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CodedIOException
        extends
        IOException
        implements
        RpcFaultCodes,
        CauseHolder {

    /**
     * Stays 0 when built from a message; only the int constructor sets it.
     */
    private int m_code;

    private Throwable m_cause;

    public CodedIOException(
            int code) {
        super(describeCode(code));
        this.m_code = code;
    }

    public CodedIOException(
            String s) {
        super(s);
    }

    public CodedIOException(
            String msg,
            Throwable cause) {
        super(msg);
        this.m_cause = cause;
    }

    public static String describeCode(
            int code) {
        // CODES must be in ascending order, and MESSAGES must line up with it index by index. A
        // match returns the message at the same index.
        int n = 0;
        int x = CODES.length - 1;
        // binary search over the sorted known codes
        while (n <= x) {
            int m = (n + x) / 2;
            if (code > CODES[m]) {
                n = m + 1;
            } else if (code < CODES[m]) {
                x = m - 1;
            } else {
                return MESSAGES[m];
            }
        }
        // A code not in the table gives a fixed prefix followed by ByteUtils.toHexString(code, 8).
        return new StringBuilder()
                .append(StringDecoder.indexOf("!j", 145))
                .append(ByteUtils.toHexString(code, 8))
                .toString();
    }

    public Throwable getRootCause() {
        return m_cause;
    }

    public int getCode() {
        return m_code;
    }

    @Override
    public String toString() {
        if (m_cause != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The cause's trace is captured as text so it can follow the message after a newline.
            m_cause.printStackTrace(pw);
            return new StringBuilder()
                    .append(super.toString())
                    .append("\n")
                    .append(sw)
                    .toString();
        }

        return super.toString();
    }
}
