package com.privevan.filemanager;

public class ResultException extends RuntimeException {
}
