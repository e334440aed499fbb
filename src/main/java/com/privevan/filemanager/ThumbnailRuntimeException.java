package com.privevan.filemanager;

public class ThumbnailRuntimeException extends RuntimeException {

    public ThumbnailRuntimeException() {
        super();
    }
}
