package com.privevan.filemanager;

public class AppRuntimeException2 extends RuntimeException {}
