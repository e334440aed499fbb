package com.privevan.filemanager;

public class FileManagerException04 extends RuntimeException {
}
