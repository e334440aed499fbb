package com.privevan.filemanager;

public class BufferException2
extends RuntimeException {
}
