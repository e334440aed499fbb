package com.privevan.filemanager;

/**
 * Unchecked exception whose single constructor passes no message or cause.
 */
public class ExtractRuntimeException extends RuntimeException {
    public ExtractRuntimeException() {
        super();
    }
}
