package com.privevan.filemanager;

public class StreamException extends RuntimeException {}
