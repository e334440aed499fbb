package com.privevan.filemanager;

public class ArchiveException8 extends RuntimeException {
}
