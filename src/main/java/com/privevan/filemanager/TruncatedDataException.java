package com.privevan.filemanager;

public class TruncatedDataException extends RuntimeException {
}
