package com.privevan.filemanager;

public class PreferenceInputException extends RuntimeException {
}
