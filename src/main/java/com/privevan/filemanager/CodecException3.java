package com.privevan.filemanager;

public class CodecException3
extends RuntimeException {
}
