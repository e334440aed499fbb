package com.privevan.filemanager;

public class ProtocolException extends RuntimeException {
}
