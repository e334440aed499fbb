package com.privevan.filemanager;

public class ShareRuntimeException extends RuntimeException {
}
