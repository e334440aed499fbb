package com.privevan.filemanager;

public class SyncRuntimeException extends RuntimeException {
}
