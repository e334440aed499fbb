package com.privevan.filemanager;

public class FileManagerException17 extends RuntimeException {
}
