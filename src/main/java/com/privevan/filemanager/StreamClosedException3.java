package com.privevan.filemanager;

public class StreamClosedException3 extends RuntimeException {
}
