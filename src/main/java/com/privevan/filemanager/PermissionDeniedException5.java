package com.privevan.filemanager;

public class PermissionDeniedException5 extends RuntimeException {
}
