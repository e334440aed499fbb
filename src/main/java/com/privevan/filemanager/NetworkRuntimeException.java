package com.privevan.filemanager;

/**
 * Unchecked exception built with no detail message or cause.
 */
public class NetworkRuntimeException extends RuntimeException {
    public NetworkRuntimeException() {
        super();
    }
}
