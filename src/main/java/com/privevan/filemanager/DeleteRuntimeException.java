package com.privevan.filemanager;

/**
 * Unchecked exception type constructed without any message or cause.
 */
public class DeleteRuntimeException extends RuntimeException {
    public DeleteRuntimeException() {
        super();
    }
}
