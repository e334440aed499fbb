package com.privevan.filemanager;

/**
 * Unchecked exception that declares no fields of its own.
 */
public class StorageException4 extends RuntimeException {

    public StorageException4() {
    }
}
