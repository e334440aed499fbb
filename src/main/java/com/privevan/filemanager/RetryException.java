package com.privevan.filemanager;

public class RetryException extends RuntimeException {
}
