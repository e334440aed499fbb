package com.privevan.filemanager;

/**
 * Unchecked exception whose sole constructor supplies no message or cause.
 */
public class SyncTaskException extends RuntimeException {

    public SyncTaskException() {
        super();
    }
}
