package com.privevan.filemanager;

public class EditorException2 extends RuntimeException {
}
