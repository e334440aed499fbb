package com.privevan.filemanager;

public class BookmarkRuntimeException extends RuntimeException {
    public BookmarkRuntimeException() {
        super();
    }
}
