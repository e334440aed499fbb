package com.privevan.filemanager;

/**
 * Plain unchecked exception created with neither message nor cause.
 */
public class MountRuntimeException extends RuntimeException {
    public MountRuntimeException() {
        super();
    }
}
