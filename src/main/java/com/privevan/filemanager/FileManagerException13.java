package com.privevan.filemanager;

public class FileManagerException13 extends RuntimeException {
}
