package com.privevan.filemanager;

/**
 * Unchecked exception with a no-argument constructor only, no message.
 */
public class RootRuntimeException extends RuntimeException {
    public RootRuntimeException() {
        super();
    }
}
