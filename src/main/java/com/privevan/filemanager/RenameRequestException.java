package com.privevan.filemanager;

public class RenameRequestException extends RuntimeException {
}
