package com.privevan.filemanager;

public class StorageException4 extends RuntimeException {

    public StorageException4() {
    }
}
