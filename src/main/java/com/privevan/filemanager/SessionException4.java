package com.privevan.filemanager;

public class SessionException4 extends RuntimeException {
    public SessionException4() { }
}
