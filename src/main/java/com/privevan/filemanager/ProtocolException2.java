package com.privevan.filemanager;

public class ProtocolException2 extends RuntimeException {
}
