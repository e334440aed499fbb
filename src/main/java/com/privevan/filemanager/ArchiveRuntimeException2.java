package com.privevan.filemanager;

public class ArchiveRuntimeException2 extends RuntimeException {
}
