package com.privevan.filemanager;

public class RandomInitException extends RuntimeException {
}
