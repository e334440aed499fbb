package com.privevan.filemanager;

public class RemoteOutputException extends RuntimeException {}
