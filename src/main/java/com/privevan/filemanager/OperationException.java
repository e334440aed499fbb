package com.privevan.filemanager;

public class OperationException extends RuntimeException {

    public OperationException() {
    }

}
