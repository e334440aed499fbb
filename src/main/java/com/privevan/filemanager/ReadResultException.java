package com.privevan.filemanager;

public class ReadResultException extends RuntimeException {
}
