package com.privevan.filemanager;

public class PermissionException extends RuntimeException {
}
