package com.privevan.filemanager;

public class RestartException extends RuntimeException {
}
