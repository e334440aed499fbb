package com.privevan.filemanager;

public class FileManagerException23 extends RuntimeException {
}
