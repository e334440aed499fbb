package com.privevan.filemanager;

public class SessionException extends RuntimeException {
}
