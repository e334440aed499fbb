package com.privevan.filemanager;

public class CopyRuntimeException extends RuntimeException {
}
