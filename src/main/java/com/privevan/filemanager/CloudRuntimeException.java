/*
 * Unchecked exception that carries no message or cause at all.
 */
package com.privevan.filemanager;

/**
 * Defines the cloud exception, built only with no arguments.
 */
public class CloudRuntimeException extends RuntimeException {
    public CloudRuntimeException() {
        super();
    }
}
