package com.privevan.filemanager;

public class PreferenceException extends RuntimeException {
}
