package com.privevan.filemanager;

public class CancelException extends RuntimeException {
}
