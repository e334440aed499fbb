package com.privevan.filemanager;

public class EncryptRuntimeFault extends RuntimeException {
}
