package com.privevan.filemanager;

public class FileOperationException6 extends RuntimeException {
}
