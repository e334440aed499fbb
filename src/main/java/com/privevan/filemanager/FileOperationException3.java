package com.privevan.filemanager;

public class FileOperationException3 extends RuntimeException {
}
