package com.privevan.filemanager;

public class CursorRuntimeException extends RuntimeException {

}
