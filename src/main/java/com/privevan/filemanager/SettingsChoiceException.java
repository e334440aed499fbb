package com.privevan.filemanager;

public class SettingsChoiceException extends RuntimeException {

}
