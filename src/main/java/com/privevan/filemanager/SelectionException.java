package com.privevan.filemanager;

public class SelectionException extends RuntimeException {
}
