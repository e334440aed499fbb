package com.privevan.filemanager;

public class EncoderException extends RuntimeException {}
