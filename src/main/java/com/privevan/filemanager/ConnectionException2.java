package com.privevan.filemanager;

public class ConnectionException2 extends RuntimeException {}
