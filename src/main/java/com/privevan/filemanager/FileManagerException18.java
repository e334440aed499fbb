package com.privevan.filemanager;

public class FileManagerException18 extends RuntimeException {
}
