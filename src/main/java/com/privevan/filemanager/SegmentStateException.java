package com.privevan.filemanager;

public class SegmentStateException extends RuntimeException {
}
