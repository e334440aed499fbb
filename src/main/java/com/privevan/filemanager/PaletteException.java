package com.privevan.filemanager;

public class PaletteException extends RuntimeException {
}
