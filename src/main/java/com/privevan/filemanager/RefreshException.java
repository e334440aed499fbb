package com.privevan.filemanager;

public class RefreshException extends RuntimeException {
}
