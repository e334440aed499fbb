package com.privevan.filemanager;

public class CancelledOperationException extends RuntimeException {
}
