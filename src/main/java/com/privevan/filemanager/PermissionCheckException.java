package com.privevan.filemanager;

/**
 * Unchecked exception holding no message or cause when constructed.
 */
public class PermissionCheckException extends RuntimeException {
    public PermissionCheckException() {
        super();
    }
}
