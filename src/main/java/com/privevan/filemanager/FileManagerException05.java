package com.privevan.filemanager;

public class FileManagerException05 extends RuntimeException {
}
