package com.privevan.filemanager;

public class FileManagerException15 extends RuntimeException {
}
