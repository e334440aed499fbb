package com.privevan.filemanager;

public class CodecException2 extends RuntimeException {
}
