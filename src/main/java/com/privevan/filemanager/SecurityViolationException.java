package com.privevan.filemanager;

public class SecurityViolationException extends RuntimeException {
}
