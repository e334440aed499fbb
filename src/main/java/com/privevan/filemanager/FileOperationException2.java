package com.privevan.filemanager;

public class FileOperationException2 extends RuntimeException {}
