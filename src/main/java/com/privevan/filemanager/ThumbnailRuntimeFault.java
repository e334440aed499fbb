package com.privevan.filemanager;

public class ThumbnailRuntimeFault extends RuntimeException {
}
