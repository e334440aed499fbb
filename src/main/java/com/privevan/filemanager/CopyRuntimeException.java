package com.privevan.filemanager;

/**
 * Unchecked exception with an empty message and no cause.
 */
public class CopyRuntimeException extends RuntimeException {
    public CopyRuntimeException() {
        super();
    }
}
