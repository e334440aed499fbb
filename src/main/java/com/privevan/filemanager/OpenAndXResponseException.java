package com.privevan.filemanager;

public class OpenAndXResponseException extends RuntimeException {
    public OpenAndXResponseException() { }
}
