package com.privevan.filemanager;

public class BrowseException extends RuntimeException {
    public BrowseException() { }
}
