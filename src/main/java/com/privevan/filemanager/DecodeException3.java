package com.privevan.filemanager;

public class DecodeException3 extends RuntimeException {
}
