package com.privevan.filemanager;

public class ZipRuntimeException extends RuntimeException {
}
