package com.privevan.filemanager;

public class SearchRuntimeException extends RuntimeException {
}
