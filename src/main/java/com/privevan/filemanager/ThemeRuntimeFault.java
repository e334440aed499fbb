package com.privevan.filemanager;

public class ThemeRuntimeFault extends RuntimeException {
}
