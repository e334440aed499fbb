package com.privevan.filemanager;

public class BookmarkRuntimeFault extends RuntimeException {
}
