package com.privevan.filemanager;

/**
 * Unchecked exception type carrying no message and no cause.
 */
public class SearchRuntimeException extends RuntimeException {
    public SearchRuntimeException() {
        super();
    }
}
