package com.privevan.filemanager;

public class ResourceException extends RuntimeException {
}
