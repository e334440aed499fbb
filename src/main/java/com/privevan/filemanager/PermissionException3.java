package com.privevan.filemanager;

public class PermissionException3 extends RuntimeException {}
