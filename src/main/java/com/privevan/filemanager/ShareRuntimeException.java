package com.privevan.filemanager;

public class ShareRuntimeException extends RuntimeException {
    public ShareRuntimeException() {
        super();
    }
}
