package com.privevan.filemanager;

public class ShareRuntimeFault extends RuntimeException {
}
