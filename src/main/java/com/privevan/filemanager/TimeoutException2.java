package com.privevan.filemanager;

public class TimeoutException2 extends RuntimeException {}
