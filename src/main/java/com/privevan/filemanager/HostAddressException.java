/*
 * Unchecked exception whose only constructor builds it without message or cause.
 */
package com.privevan.filemanager;

public class HostAddressException extends RuntimeException {

    public HostAddressException() {
        super();
    }
}
