package com.privevan.filemanager;

public class StorageException3 extends RuntimeException {
}
