package com.privevan.filemanager;

public class PreferenceViewException extends RuntimeException {
}
