package com.privevan.filemanager;

/**
 * Unchecked, so methods may throw it without declaring it.
 */
public class ChecksumException4 extends RuntimeException {
}
