package com.privevan.filemanager;

public class StreamException2 extends RuntimeException {
}
