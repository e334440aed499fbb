package com.privevan.filemanager;

public class ArchiveRuntimeFault extends RuntimeException {
}
