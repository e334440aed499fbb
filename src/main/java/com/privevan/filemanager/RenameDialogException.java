package com.privevan.filemanager;

public class RenameDialogException extends RuntimeException {
}
